/*
 * Extra data that comes with a classify list page: an ad, the category name and the per-status
 * counts. ClassifyListFragment reads the counts from every page, so they must be present in its
 * responses.
 */
package com.galraria.forum.classify.entity;

/**
 * 列表的扩展信息:广告与分类名;我的分类信息列表带各状态的条数
 */
public class ClassifyExtEntity {
    public AdEntity ad;

    public String category_name;

    public ClassifyCountExt count;

    public AdEntity getAd() {
        return ad;
    }

    public ClassifyCountExt getCount() {
        return count;
    }

    public static class AdEntity {
        public int id;
        public String image;
        public String direct;
        /**
         * An int flag from the server, not a boolean.
         */
        public int advert_show;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getDirect() {
            return direct;
        }

        public int getAdvert_show() {
            return advert_show;
        }
    }
}
