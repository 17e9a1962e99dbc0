/*
 * Carries a forum's identity and display data, reached through the ext block of ModuleDataEntity.
 * isfavor is the only field with a setter, so it is the one value code can change in place after
 * loading.
 */
package com.galraria.forum.entity.infoflowmodule;

import com.galraria.forum.entity.forum.ForumPlateFilterEntity;
import com.galraria.forum.entity.forum.ThemeTypeEntity;
import java.io.Serializable;
import java.util.List;

/**
 * 版块资料:名称、图标、收藏状态、排序与分类
 */
public class InfoFlowForumExtEntity implements Serializable {
    public int fid;
    public String name;
    public String logo;
    public int isfavor;
    /**
     * is_sort is a separate int flag beside the sort list, so the two are read independently.
     */
    public int is_sort;
    public List<ForumPlateFilterEntity> sort;
    public ThemeTypeEntity type;

    public int getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public int getIsfavor() {
        return isfavor;
    }

    public void setIsfavor(int isfavor) {
        this.isfavor = isfavor;
    }

    public int getIs_sort() {
        return is_sort;
    }

    public List<ForumPlateFilterEntity> getSort() {
        return sort;
    }

    public ThemeTypeEntity getType() {
        return type;
    }
}
