/*
 * Immutable outcome of an avatar upload, fixed in the constructor. Check isSuccess before reading
 * getFileUrl. Compare getFromType with the receiver's own type so that only the screen that
 * started the upload reacts.
 */
package com.galraria.forum.event.upload;

/**
 * 上传服务传完头像文件:from_type 为发起的界面,成功时带文件地址
 */
public class AvatarUploadEvent {
    private final String fromType;
    private final boolean success;
    private final String fileUrl;

    public AvatarUploadEvent(String fromType, boolean success, String fileUrl) {
        this.fromType = fromType;
        this.success = success;
        this.fileUrl = fileUrl;
    }

    public String getFromType() {
        return fromType;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
