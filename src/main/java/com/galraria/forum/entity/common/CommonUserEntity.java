/*
 * A serializable author summary. uid has no getter and is read as a public field, while the other
 * fields do have getters.
 */
package com.galraria.forum.entity.common;

import java.io.Serializable;

/**
 * 列表中的作者:名字、头像、主页链接与标记
 */
public class CommonUserEntity implements Serializable {
    public int uid;
    public String username;
    public String avatar;
    public String direct;
    /**
     * tags starts as an empty Tags, so getTags is non-null unless a parser overwrites it with
     * null. In that empty state, is_join_meet reads 0.
     */
    public Tags tags = new Tags();

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDirect() {
        return direct;
    }

    public Tags getTags() {
        return tags;
    }

    public static class Tags implements Serializable {
        /** 1:已互相喜欢(好友) */
        public int is_join_meet;

        public int getIs_join_meet() {
            return is_join_meet;
        }
    }
}
