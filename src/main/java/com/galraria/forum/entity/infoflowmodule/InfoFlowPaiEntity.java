package com.galraria.forum.entity.infoflowmodule;

/**
 * 动态:发布者与内容
 */
public class InfoFlowPaiEntity {
    public int id;
    public int user_id;
    public String content;
    public String username;
    public String avatar;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getContent() {
        return content;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }
}
