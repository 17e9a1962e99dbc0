/*
 * Holds the current user's id, name, avatar and level name for the header, all read-only through
 * getters; an unset uid reads as 0.
 */
package com.galraria.forum.entity.infoflowmodule;

/**
 * 个人中心头部:当前用户
 */
public class InfoFlowUserHeaderEntity {
    public int uid;
    public String username;
    public String avatar;
    public String level_name;

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLevel_name() {
        return level_name;
    }
}
