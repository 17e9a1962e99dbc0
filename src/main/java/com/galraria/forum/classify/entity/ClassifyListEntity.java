/*
 * Response of a classify list request, holding the feed modules of one page, the ext block and the
 * cursor for the next page. ClassifyListFragment binds the first page whole, appends later feeds
 * and then stores the cursor for its next request.
 */
package com.galraria.forum.classify.entity;

import com.galraria.forum.entity.BaseResultEntity;
import com.galraria.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

/**
 * 一个分类的信息列表:信息流、广告与翻页位置
 */
public class ClassifyListEntity extends BaseResultEntity<ClassifyListEntity.DataEntity> {
    public static class DataEntity {
        public List<ModuleItemEntity> feed;
        public ClassifyExtEntity ext;
        public int cursor;

        public List<ModuleItemEntity> getFeed() {
            return feed;
        }

        public ClassifyExtEntity getExt() {
            return ext;
        }

        public int getCursor() {
            return cursor;
        }
    }
}
