/*
 * An immutable target that implements Serializable, so it can be written out through Java
 * serialization. All four values are fixed in the constructor and have no setters.
 */
package com.galraria.forum.entity.chat;

import java.io.Serializable;

/**
 * 可以发消息的对象(此处为群组):聊天号、名字、头像
 */
public class ChatRecentlyEntity implements Serializable {
    private final String uid;
    private final String nickname;
    private final String avatar;
    /**
     * isGroup tells whether uid holds a group id or a single user's id. The field and its getter
     * share the name isGroup.
     */
    private final boolean isGroup;

    public ChatRecentlyEntity(String uid, String nickname, String avatar, boolean isGroup) {
        this.uid = uid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.isGroup = isGroup;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isGroup() {
        return isGroup;
    }
}
