/*
 * Models one short video in a list: id, caption, jump target, duration text, an ad flag, like
 * state, author and attachments. It implements Serializable, so it can go through Java
 * serialization. like_num and is_liked have setters for in-place updates.
 */
package com.galraria.forum.entity.infoflowmodule;

import com.galraria.forum.entity.common.CommonAttachEntity;
import com.galraria.forum.entity.common.CommonUserEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 短视频列表项:封面、作者、点赞
 */
public class ShortVideoEntity implements Serializable {
    public int id;
    public String content;
    public String direct;
    /**
     * video_time is kept as a String and is never parsed in this class.
     */
    public String video_time;
    public int show_ad;
    public int like_num;
    public int is_liked;
    public CommonUserEntity author;
    public List<CommonAttachEntity> attaches;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getDirect() {
        return direct;
    }

    public String getVideo_time() {
        return video_time;
    }

    public int getShow_ad() {
        return show_ad;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    public CommonUserEntity getAuthor() {
        return author;
    }

    public List<CommonAttachEntity> getAttaches() {
        return attaches;
    }
}
