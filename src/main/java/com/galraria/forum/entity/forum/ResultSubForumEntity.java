/*
 * A next-page response whose data is a bare list of subforum rows. The rows have getters only, so
 * they are read rather than edited after parsing.
 */
package com.galraria.forum.entity.forum;

import com.galraria.forum.entity.BaseResultEntity;

import java.util.List;

/**
 * 一级版块的下一页子版块
 */
public class ResultSubForumEntity extends BaseResultEntity<List<ResultSubForumEntity.SubForumEntity>> {

    public static class SubForumEntity {
        /**
         * fid is a String, like ResultAllForumEntity's SubforumEntity.fid, so rows from both
         * classes can be matched on it directly.
         */
        public String fid;
        public String name;
        public String logo;
        public int isfavor;
        public int favors;

        public String getFid() {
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

        public int getFavors() {
            return favors;
        }
    }
}
