/*
 * Holds two int flags for the friend-making feature.
 */
package com.galraria.forum.entity.my;

/**
 * admin_need_vip 1:送礼弹窗显示特权礼物;is_meet_vip 1:当前用户是交友会员
 */
public class MakeFriendsData {
    public int admin_need_vip;
    public int is_meet_vip;

    public int getAdmin_need_vip() {
        return admin_need_vip;
    }

    public int getIs_meet_vip() {
        return is_meet_vip;
    }

    /**
     * Prints both flags, for example "admin_need_vip=1, is_meet_vip=0".
     */
    @Override
    public String toString() {
        return "admin_need_vip=" + admin_need_vip + ", is_meet_vip=" + is_meet_vip;
    }
}
