/*
 * Serializable counts that ClassifyStatisticsAdapter formats into one string resource.
 */
package com.galraria.forum.classify.entity;

import java.io.Serializable;

/**
 * 分类信息的统计:浏览、发布与分享次数
 */
public class ClassifyStatisticsEntity implements Serializable {
    public int browse;
    public int publish;
    public int share;

    public int getBrowse() {
        return browse;
    }

    public int getPublish() {
        return publish;
    }

    public int getShare() {
        return share;
    }
}
