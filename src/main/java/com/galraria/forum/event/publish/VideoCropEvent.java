/*
 * Built empty and filled through setters with the cropped file, its slot position, width, height
 * and media id. Only videoPath has a getter. Unset ints and the long default to 0, and the path
 * defaults to null.
 */
package com.galraria.forum.event.publish;

/**
 * 视频裁剪完成:裁好的文件、在发布格子里的位置、尺寸与媒体库 id
 */
public class VideoCropEvent {
    private String videoPath;
    private int position, width, height;
    private long videoId;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
}
