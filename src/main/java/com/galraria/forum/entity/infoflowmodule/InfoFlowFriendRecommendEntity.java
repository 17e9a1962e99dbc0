/*
 * Holds one recommended user's id, name and avatar as public fields with read-only getters; an
 * unset uid reads as 0.
 */
package com.galraria.forum.entity.infoflowmodule;

/**
 * 好友推荐
 */
public class InfoFlowFriendRecommendEntity {
    public int uid;
    public String username;
    public String avatar;

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }
}
