/*
 * type and pushAt describe the whole message. ServiceItemEntity has matching setters to receive
 * them, and items stays null unless set.
 */
package com.galraria.forum.entity.chat.service;

import java.io.Serializable;
import java.util.List;

/**
 * 服务号推送的一条消息,含一到多项
 */
public class ServiceMessageEntity implements Serializable {
    public int type;
    public long pushAt;
    public List<ServiceItemEntity> items;

    public int getType() {
        return type;
    }

    public long getPushAt() {
        return pushAt;
    }

    public List<ServiceItemEntity> getItems() {
        return items;
    }
}
