/*
 * Pairs a fixed thumbnail path with a mutable async flag that starts false and is changed only
 * through setAsync.
 */
package com.galraria.forum.entity.video;

/**
 * 裁剪页的一格缩略图:图片文件的路径,async 表示已生成或正在生成
 */
public class VideoImageEntity {
    private final String imagePath;
    private boolean async;

    public VideoImageEntity(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isAsync() {
        return async;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }
}
