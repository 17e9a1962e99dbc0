/*
 * Holds the five strings of a subject's share card and exposes each one through a getter. The
 * fields are public and have no setters, so they are filled by direct assignment.
 */
package com.galraria.forum.entity.home;

/**
 * 专题分享信息
 */
public class HomeSubjectShareEntity implements java.io.Serializable {
    public String title;
    public String url;
    public String desc;
    public String img;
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

    public String getImg() {
        return img;
    }

    public String getDirect() {
        return direct;
    }
}
