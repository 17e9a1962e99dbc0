/*
 * Models the "my red packets" response: the base result's data is a list of RedPacketEntity rows,
 * one per envelope. Each row's public fields mirror the server keys. id and title are only read,
 * while the setters let code update a loaded row in place without refetching the list, for example
 * status 0 to 1 with open_time and reward filled.
 */
package com.galraria.forum.entity.my;

import com.galraria.forum.entity.BaseResultEntity;

import java.util.List;

/**
 * 我的红包;status 0 未拆,1 已拆
 */
public class RedPacketListEntity extends BaseResultEntity<List<RedPacketListEntity.RedPacketEntity>> {

    /**
     * One envelope row; because every field is public, the setters are optional entry points
     * rather than the only way in.
     */
    public static class RedPacketEntity {
        /** user_envelope_id */
        public int id;
        public String title;
        public int status;
        public String open_time;
        public String reward;
        public String real_linkman;
        public String real_tel;
        public String real_address;
        public int real_code;
        public String active_time;

        /**
         * Exposes id under the user_envelope_id key name; it returns exactly the id field.
         */
        public int getUser_envelope_id() {
            return id;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public void setReal_linkman(String real_linkman) {
            this.real_linkman = real_linkman;
        }

        public void setReal_tel(String real_tel) {
            this.real_tel = real_tel;
        }

        public void setReal_address(String real_address) {
            this.real_address = real_address;
        }

        public void setReal_code(int real_code) {
            this.real_code = real_code;
        }

        public void setActive_time(String active_time) {
            this.active_time = active_time;
        }
    }
}
