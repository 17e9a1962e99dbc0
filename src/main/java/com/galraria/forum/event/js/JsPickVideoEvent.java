/*
 * Holds what is needed to answer a page's video request: type, the callback name, the page's tag,
 * the upload options and the picked file path. All fields are final and set in the constructor;
 * only videoPath has a getter.
 */
package com.galraria.forum.event.js;

import com.galraria.forum.entity.js.JsUploadOptions;

/**
 * 网页选视频的结果:交回给发起的网页(webViewTag)的回调 jsCallbackName
 */
public class JsPickVideoEvent {
    private final int type;
    private final String jsCallbackName, webViewTag, videoPath;
    private final JsUploadOptions options;

    public JsPickVideoEvent(int type, String jsCallbackName, String webViewTag, JsUploadOptions options, String videoPath) {
        this.type = type;
        this.jsCallbackName = jsCallbackName;
        this.webViewTag = webViewTag;
        this.options = options;
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
