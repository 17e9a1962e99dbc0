/*
 * Wraps the Umeng UMessage of the tapped notification so that receivers can read its fields.
 */
package com.galraria.forum.event;

import com.umeng.message.entity.UMessage;

/**
 * 点击了推送通知
 */
public class UmengPushEvent {

    private final UMessage message;

    public UmengPushEvent(UMessage message) {
        this.message = message;
    }

    public UMessage getMessage() {
        return message;
    }
}
