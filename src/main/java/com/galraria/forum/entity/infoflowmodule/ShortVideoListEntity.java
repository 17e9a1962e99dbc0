/*
 * Wraps one page of short videos and a red-point flag as the data of a BaseResultEntity.
 */
package com.galraria.forum.entity.infoflowmodule;

import com.galraria.forum.entity.BaseResultEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 一页短视频;red_point 为 1 时关注的人有未看过的新视频
 */
public class ShortVideoListEntity extends BaseResultEntity<ShortVideoListEntity.DataEntity> {
    /**
     * DataEntity has no getters, so list and red_point are read as public fields.
     */
    public static class DataEntity implements Serializable {
        public List<ShortVideoEntity> list;
        public int red_point;
    }
}
