/*
 * Holds one private int limit behind a getter and setter; if it is never set, it reads as 0.
 */
package com.galraria.forum.entity.js;

import java.io.Serializable;

/**
 * 网页里选视频的要求:视频最长秒数
 */
public class JsUploadOptions implements Serializable {
    private int videoMaxDuration;

    public int getVideoMaxDuration() {
        return videoMaxDuration;
    }

    public void setVideoMaxDuration(int videoMaxDuration) {
        this.videoMaxDuration = videoMaxDuration;
    }
}
