/*
 * Mutable message built with setters; receivers switch on type and cast data to match. photoId and
 * videoPath are extra string slots. Unset slots stay null, and type defaults to 0.
 */
package com.galraria.forum.event.common;

/**
 * 通用事件:type 区分用途(11 删除图片,13 图片换位,14 只剩添加格子),data 为携带的数据
 */
public class EventMessage {
    private int type;
    private Object data;
    private String photoId, videoPath;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
