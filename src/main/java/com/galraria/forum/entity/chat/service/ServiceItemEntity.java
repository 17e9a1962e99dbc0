/*
 * A single entry of a push. The server fields are public, while the private trio can only be set
 * through setters, so they stay zero until a caller copies them in from a ServiceMessageEntity.
 */
package com.galraria.forum.entity.chat.service;

import java.io.Serializable;

/**
 * 服务号消息里的一条:标题、内容、链接;dividerType、type、pushAt 由所在消息填入
 */
public class ServiceItemEntity implements Serializable {
    public String title;
    public String content;
    public String direct;
    /**
     * dividerType is never filled from the payload. It stays 0 until it is set, and its meaning
     * depends on the caller.
     */
    private int dividerType;
    private int type;
    /**
     * pushAt has the same long type as ServiceMessageEntity.pushAt, so copying it lets every item
     * of one message carry the same time.
     */
    private long pushAt;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDirect() {
        return direct;
    }

    public int getDividerType() {
        return dividerType;
    }

    public void setDividerType(int dividerType) {
        this.dividerType = dividerType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getPushAt() {
        return pushAt;
    }

    public void setPushAt(long pushAt) {
        this.pushAt = pushAt;
    }
}
