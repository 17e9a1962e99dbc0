/*
 * A response whose data wraps a list of group rows. Both levels are Serializable, so the parsed
 * result can be passed on whole.
 */
package com.galraria.forum.entity.chat;

import com.galraria.forum.entity.BaseResultEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 我加入的群组
 */
public class MyGroupEntity extends BaseResultEntity<MyGroupEntity.MyGroupList> {

    public static class MyGroupList implements Serializable {
        /**
         * list stays null unless set, so callers check for null as well as for emptiness.
         */
        public List<MyGroupData> list;

        public List<MyGroupData> getList() {
            return list;
        }

        public static class MyGroupData implements Serializable {
            /**
             * gid is numeric and eid is a string. Both are kept as given, and no link between them
             * is checked here.
             */
            public int gid;
            public String name;
            public String cover;
            public String eid;
            /**
             * member_num is a snapshot from the response and is not updated here when membership
             * changes.
             */
            public int member_num;

            public int getGid() {
                return gid;
            }

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }

            public String getEid() {
                return eid;
            }

            public int getMember_num() {
                return member_num;
            }
        }
    }
}
