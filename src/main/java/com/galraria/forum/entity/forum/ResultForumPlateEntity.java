/*
 * A response whose data is directly a list of post rows, with no wrapper object. Each row gives an
 * id, a title, a forum name and a view count.
 */
package com.galraria.forum.entity.forum;

import com.galraria.forum.entity.BaseResultEntity;

import java.util.List;

/**
 * 各版块的帖子按一种排序分页:24 小时热门(hits)或最新发表
 */
public class ResultForumPlateEntity extends BaseResultEntity<List<ResultForumPlateEntity.PlateEntity>> {

    public static class PlateEntity {
        /**
         * id is a String, so it is passed on as text rather than parsed. views is an int and reads
         * 0 when absent.
         */
        public String id;
        public String title;
        public String forum_name;
        public int views;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getForum_name() {
            return forum_name;
        }

        public int getViews() {
            return views;
        }
    }
}
