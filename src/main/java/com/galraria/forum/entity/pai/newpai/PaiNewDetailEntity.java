/*
 * Holds one post's detail as public fields with getters. Only is_liked and like_num have setters,
 * so a like toggle can update the loaded detail directly. Change both together, e.g. is_liked 0 to
 * 1 with like_num 4 to 5, or the count and the flag disagree. images stays null when no list was
 * set.
 */
package com.galraria.forum.entity.pai.newpai;

import java.util.List;

/**
 * 动态详情:作者、内容、图片、位置、赞数与回复数
 */
public class PaiNewDetailEntity {
    public int id;
    public int user_id;
    public String username;
    public String content;
    public List<String> images;
    public String address;
    public int like_num;
    public int reply_num;
    public int is_liked;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }

    public String getAddress() {
        return address;
    }

    public int getLike_num() {
        return like_num;
    }

    public int getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getReply_num() {
        return reply_num;
    }
}
