/*
 * A serializable share payload: title, url, description, image and direct. Every field is a string
 * that may be null, and none is validated here.
 */
package com.galraria.forum.entity.forum;

import java.io.Serializable;

/**
 * 版块分享信息
 */
public class ForumPlateShareEntity implements Serializable {
    public String title;
    public String url;
    public String desc;
    public String image;
    public String direct;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getDirect() {
        return direct;
    }
}
