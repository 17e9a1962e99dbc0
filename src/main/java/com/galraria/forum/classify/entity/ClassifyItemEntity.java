/*
 * Serializable model of one classify info as listed: display fields in varInList, its category,
 * top and done status, link targets, time, views and recent logs. Every field except clicked is
 * public and server-shaped. clicked is private client state, changed only through setClicked, and
 * it starts false in each new object.
 */
package com.galraria.forum.classify.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 分类信息的一条:列表里的字段、分类、置顶与成交状态、跳转
 */
public class ClassifyItemEntity implements Serializable {
    public int info_id;
    public VarInListEntity varInList;
    /**
     * Typed as Object, so its runtime shape depends on how the response is parsed.
     */
    public Object redpackage;
    public CategoryDetailEntity category;
    public boolean top_effective;
    public String top_info;
    /**
     * An int status from the server rather than a boolean.
     */
    public int done;
    public String link;
    public String direct;
    public String operate_time;
    /**
     * Kept as text, exactly as it is received.
     */
    public String views;
    public List<LogEntity> newestLogs;
    private boolean clicked;

    public int getInfo_id() {
        return info_id;
    }

    public VarInListEntity getVarInList() {
        return varInList;
    }

    public Object getRedpackage() {
        return redpackage;
    }

    public CategoryDetailEntity getCategory() {
        return category;
    }

    public boolean isTop_effective() {
        return top_effective;
    }

    public String getTop_info() {
        return top_info;
    }

    public int getDone() {
        return done;
    }

    public String getLink() {
        return link;
    }

    public String getDirect() {
        return direct;
    }

    public String getOperate_time() {
        return operate_time;
    }

    public String getViews() {
        return views;
    }

    public List<LogEntity> getNewestLogs() {
        return newestLogs;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public static class LogEntity implements Serializable {
        public String pretty_content;

        public String getPretty_content() {
            return pretty_content;
        }
    }
}
