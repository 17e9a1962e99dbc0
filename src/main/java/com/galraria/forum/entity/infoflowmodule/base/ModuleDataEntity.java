/*
 * Models one response for a module page. head, top, feed and foot each hold ModuleItemEntity
 * entries whose data shape depends on their int type. cursor is stored beside those lists, and ext
 * carries page-wide extras such as tabs, forum info, share data, reward text and refresh counts.
 * DataEntity, ExtEntity and Tabs all implement Serializable.
 */
package com.galraria.forum.entity.infoflowmodule.base;

import com.galraria.forum.entity.BaseResultEntity;
import com.galraria.forum.entity.forum.ForumPlateShareEntity;
import com.galraria.forum.entity.infoflowmodule.InfoFlowForumExtEntity;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 模块化页面数据:头部模块、信息流、扩展信息
 */
public class ModuleDataEntity extends BaseResultEntity<ModuleDataEntity.DataEntity> {
    public static class DataEntity implements Serializable {
        public List<ModuleItemEntity> head;
        public List<ModuleItemEntity> top;
        public List<ModuleItemEntity> feed;
        public List<ModuleItemEntity> foot;
        /**
         * cursor is stored as an int and only returned by its getter; an unset value reads as 0.
         */
        public int cursor;
        public ExtEntity ext;

        public List<ModuleItemEntity> getHead() {
            return head;
        }

        public List<ModuleItemEntity> getTop() {
            return top;
        }

        public List<ModuleItemEntity> getFeed() {
            return feed;
        }

        public List<ModuleItemEntity> getFoot() {
            return foot;
        }

        public int getCursor() {
            return cursor;
        }

        public ExtEntity getExt() {
            return ext;
        }

        /**
         * ExtEntity groups values that belong to the page rather than to single modules. Its forum
         * field is an InfoFlowForumExtEntity, whose isfavor can be changed in place.
         */
        public static class ExtEntity implements Serializable {
            public int tab_id;
            public ArrayList<Tabs> tabs;
            public InfoFlowForumExtEntity forum;
            public ForumPlateShareEntity share;
            public String reward_txt;

            public int getTab_id() {
                return tab_id;
            }

            public ArrayList<Tabs> getTabs() {
                return tabs;
            }

            public InfoFlowForumExtEntity getForum() {
                return forum;
            }

            public ForumPlateShareEntity getShare() {
                return share;
            }

            public String getReward_txt() {
                return reward_txt;
            }

            /**
             * These three fields sit after the getters above but are ordinary members; declaration
             * order has no effect on how they are read.
             */
            public int lastStatus;
            public int new_refresh_num;
            public String home_title;

            public int getLastStatus() {
                return lastStatus;
            }

            public int getNew_refresh_num() {
                return new_refresh_num;
            }

            public String getHome_title() {
                return home_title;
            }

            /**
             * Tabs pairs an int id with a display name, and ExtEntity keeps the tabs in an
             * ArrayList in list order.
             */
            public static class Tabs implements Serializable {
                public int tab_id;
                public String tab_name;

                public int getTab_id() {
                    return tab_id;
                }

                public String getTab_name() {
                    return tab_name;
                }
            }
        }
    }
}
