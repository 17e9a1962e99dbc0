/*
 * A response whose data is a bare list of activity rows, each with an id, a title and a free-text
 * time in when.
 */
package com.galraria.forum.entity.home;

import com.galraria.forum.entity.BaseResultEntity;

import java.util.List;

/**
 * 活动列表的一页
 */
public class HomeActivitysEntity extends BaseResultEntity<List<HomeActivitysEntity.DataEntity>> {

    public static class DataEntity {
        /**
         * id has no getter, so it is read as a public field.
         */
        public int id;
        public String title;
        public String when;

        public String getTitle() {
            return title;
        }

        public String getWhen() {
            return when;
        }
    }
}
