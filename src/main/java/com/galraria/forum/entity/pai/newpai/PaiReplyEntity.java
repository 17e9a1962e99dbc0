/*
 * Holds a reply with its author and target, each a nested User made of uid and username. The
 * fields are public and read through getters. Check getTo_user for null before reading its uid.
 */
package com.galraria.forum.entity.pai.newpai;

/**
 * 动态的一条回复:回复者、被回复者(可为空)、内容
 */
public class PaiReplyEntity {
    public int id;
    public int type;
    public String content;
    public User user;
    public User to_user;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public User getUser() {
        return user;
    }

    public User getTo_user() {
        return to_user;
    }

    public static class User {
        public int uid;
        public String username;

        public int getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }
    }
}
