/*
 * Models the result of opening a red packet. RedPacketContentEntity carries the packet id, the new
 * status and the open time, and its item field points to an Item that describes the prize and its
 * contact and address details.
 */
package com.galraria.forum.entity.my;

import com.galraria.forum.entity.BaseResultEntity;

/**
 * 拆红包的结果:红包的新状态与奖品
 */
public class OpenRedPacketEntity extends BaseResultEntity<OpenRedPacketEntity.RedPacketContentEntity> {

    public static class RedPacketContentEntity {
        public int user_envelope_id;
        public int status;
        public String open_time;
        public Item item;

        public int getUser_envelope_id() {
            return user_envelope_id;
        }

        public int getStatus() {
            return status;
        }

        public String getOpen_time() {
            return open_time;
        }

        public Item getItem() {
            return item;
        }
    }

    /**
     * Item is declared at the outer level, but in this file only RedPacketContentEntity refers to
     * it. Its has_real_code boolean is read through isHas_real_code.
     */
    public static class Item {
        public String union_name;
        public String real_linkman;
        public String real_tel;
        public String real_address;
        public boolean has_real_code;
        public String active_time;

        public String getUnion_name() {
            return union_name;
        }

        public String getReal_linkman() {
            return real_linkman;
        }

        public String getReal_tel() {
            return real_tel;
        }

        public String getReal_address() {
            return real_address;
        }

        public boolean isHas_real_code() {
            return has_real_code;
        }

        public String getActive_time() {
            return active_time;
        }
    }
}
