/*
 * Carries the privacy screen's state as eight int fields inside DataEntity. Each field is exposed
 * through a getter and none has a setter.
 */
package com.galraria.forum.entity.my;

import com.galraria.forum.entity.BaseResultEntity;

/**
 * 隐私设置的当前值与会员限制
 */
public class PrivateStatusEntity extends BaseResultEntity<PrivateStatusEntity.DataEntity> {
    public static class DataEntity {
        /**
         * Every field is a plain int, so a value missing from the result reads as 0.
         * admin_need_vip has the same name as a field in MakeFriendsData but is a separate copy.
         */
        public int admin_need_vip;
        public int user_list_who;
        public int user_list_how_long;
        public int join_status_me;
        public int privacy_status;
        public int chat_privacy_status;
        public int is_enterprise;
        public int show_meet_vip_direct;

        public int getAdmin_need_vip() {
            return admin_need_vip;
        }

        public int getUser_list_who() {
            return user_list_who;
        }

        public int getUser_list_how_long() {
            return user_list_how_long;
        }

        public int getJoin_status_me() {
            return join_status_me;
        }

        public int getPrivacy_status() {
            return privacy_status;
        }

        public int getChat_privacy_status() {
            return chat_privacy_status;
        }

        public int getIs_enterprise() {
            return is_enterprise;
        }

        public int getShow_meet_vip_direct() {
            return show_meet_vip_direct;
        }
    }
}
