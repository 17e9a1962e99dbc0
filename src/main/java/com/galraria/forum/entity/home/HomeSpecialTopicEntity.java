/*
 * A special-topic response. Its data bundles the topic's info, its tags, a page of module items,
 * share data and a paging value in last_time. The nested classes declared here are all
 * Serializable, and the lists stay null unless set.
 */
package com.galraria.forum.entity.home;

import com.galraria.forum.entity.BaseResultEntity;
import com.galraria.forum.entity.infoflowmodule.base.ModuleItemEntity;
import java.util.List;

/**
 * 专题:资料、标签与分页列表
 */
public class HomeSpecialTopicEntity extends BaseResultEntity<HomeSpecialTopicEntity.HomeSpecialTopicData> {
    public static class HomeSpecialTopicData implements java.io.Serializable {
        public HomeSpecialTopicInfo info;
        public List<HomeSpecialTopicTag> tag;
        public List<ModuleItemEntity> list;
        public HomeSubjectShareEntity share;
        /**
         * last_time is an int, so it holds values up to 2,147,483,647. That is enough for a
         * seconds count of current Unix time but not for a milliseconds one.
         */
        public int last_time;

        public HomeSpecialTopicInfo getInfo() {
            return info;
        }

        public List<HomeSpecialTopicTag> getTag() {
            return tag;
        }

        public List<ModuleItemEntity> getList() {
            return list;
        }

        public HomeSubjectShareEntity getShare() {
            return share;
        }

        public int getLast_time() {
            return last_time;
        }

        public static class HomeSpecialTopicInfo implements java.io.Serializable {
            public String name;
            public String desc;
            /**
             * covers may hold several images, each with its own size, and it stays null unless
             * set.
             */
            public List<Covers> covers;

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }

            public List<Covers> getCovers() {
                return covers;
            }

            public static class Covers implements java.io.Serializable {
                public String url;
                public int width;
                /**
                 * width and height let a caller size a cover before loading it, for example 750 by
                 * 300 gives a ratio of 2.5. Both are 0 when absent, so check them before dividing.
                 */
                public int height;

                public String getUrl() {
                    return url;
                }

                public int getWidth() {
                    return width;
                }

                public int getHeight() {
                    return height;
                }
            }
        }

        public static class HomeSpecialTopicTag implements java.io.Serializable {
            /**
             * Each tag pairs an int id with a display name, and the list keeps the order in which
             * it was received.
             */
            public int tag_id;
            public String tag_name;

            public int getTag_id() {
                return tag_id;
            }

            public String getTag_name() {
                return tag_name;
            }
        }
    }
}
