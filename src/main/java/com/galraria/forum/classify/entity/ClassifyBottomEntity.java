/*
 * Serializable data for one info's management bar: its id, remaining refresh count, top pricing
 * and the info itself. It also holds two list positions that the client fills in before passing it
 * to the manager panel in a bundle.
 */
package com.galraria.forum.classify.entity;

import java.io.Serializable;

/**
 * 分类信息底部栏数据
 */
public class ClassifyBottomEntity implements Serializable {
    public int info_id;
    public int refresh_left;
    public TopPaymentBean top_payment;
    public ClassifyItemEntity info;
    /** 信息在列表中的位置与所在的 Tab,管理操作的事件带回给列表 */
    public int position;
    public int index;

    public int getInfo_id() {
        return info_id;
    }

    public int getRefresh_left() {
        return refresh_left;
    }

    public TopPaymentBean getTop_payment() {
        return top_payment;
    }

    public ClassifyItemEntity getInfo() {
        return info;
    }

    public int getPosition() {
        return position;
    }

    public int getIndex() {
        return index;
    }

    /**
     * 置顶:是否允许、每天的价格
     */
    public static class TopPaymentBean implements Serializable {
        /**
         * An int flag as the server sends it, not a boolean.
         */
        public int allow_top;
        public int price;

        public int getAllow_top() {
            return allow_top;
        }

        public int getPrice() {
            return price;
        }
    }

    /**
     * 支付方式
     */
    public static class PaymentBean implements Serializable {
    }
}
