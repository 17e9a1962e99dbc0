/*
 * Holds a copied list of chat entries inside a Serializable wrapper.
 */
package com.galraria.forum.entity.my;

import com.galraria.forum.entity.chat.ChatRecentlyEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选中的多个聊天对象,作为结果交回打开选择页的页面
 */
public class ChatRecentlysEntity implements Serializable {
    private final ArrayList<ChatRecentlyEntity> list;

    public ChatRecentlysEntity(List<ChatRecentlyEntity> list) {
        // Copying into a new ArrayList keeps later changes to the caller's list out of this
        // object. A null argument throws NullPointerException, and duplicate entries are kept.
        this.list = new ArrayList<>(list);
    }

    public List<ChatRecentlyEntity> getList() {
        return list;
    }
}
