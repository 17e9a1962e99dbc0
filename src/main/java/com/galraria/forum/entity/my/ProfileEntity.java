/*
 * Models extra data for the profile page: a completion flag and percent, a link, one ButtonInfo, a
 * list of verification rows and a list of registration rows. All nested classes expose public
 * fields through getters only.
 */
package com.galraria.forum.entity.my;

import com.galraria.forum.entity.BaseResultEntity;

import java.util.List;

/**
 * 个人资料页的补充信息:完善度、按钮、认证列表、注册信息
 */
public class ProfileEntity extends BaseResultEntity<ProfileEntity.DataEntity> {
    public static class DataEntity {
        /**
         * profile_done is a separate int and is not derived from profile_percent in this class.
         */
        public int profile_done;
        public int profile_percent;
        public String profile_url;
        /**
         * buttonInfo is the only camel-case field name here; the others use underscores.
         */
        public ButtonInfo buttonInfo;
        public List<AuthPersonListEntity> list;
        public List<ProfileInfo> profile_info;

        public int getProfile_done() {
            return profile_done;
        }

        public int getProfile_percent() {
            return profile_percent;
        }

        public String getProfile_url() {
            return profile_url;
        }

        public ButtonInfo getButtonInfo() {
            return buttonInfo;
        }

        public List<AuthPersonListEntity> getList() {
            return list;
        }

        public List<ProfileInfo> getProfile_info() {
            return profile_info;
        }

        public static class ButtonInfo {
            public int type;
            public String txt;
            public String color;
            public String url;

            public int getType() {
                return type;
            }

            public String getTxt() {
                return txt;
            }

            public String getColor() {
                return color;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * ProfileInfo has the same name, text and color fields as AuthPersonListEntity but no
         * direct, so its rows carry no jump target.
         */
        public static class ProfileInfo {
            public String name;
            public String text;
            public String color;

            public String getName() {
                return name;
            }

            public String getText() {
                return text;
            }

            public String getColor() {
                return color;
            }
        }
    }
}
