/*
 * Holds one immutable link, set in the constructor and read with getUrl.
 */
package com.galraria.forum.entity.webview;

/**
 * 本机可做的分享动作所用的内容:在浏览器打开的链接
 */
public class LocalShareEntity {
    private final String url;

    public LocalShareEntity(String url, String localImage) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
