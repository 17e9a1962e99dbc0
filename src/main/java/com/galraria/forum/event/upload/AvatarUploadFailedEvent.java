/*
 * Carries the failure message, fixed at construction and read with getMessage.
 */
package com.galraria.forum.event.upload;

/**
 * 上传服务未能上传头像
 */
public class AvatarUploadFailedEvent {
    private final String message;

    public AvatarUploadFailedEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
