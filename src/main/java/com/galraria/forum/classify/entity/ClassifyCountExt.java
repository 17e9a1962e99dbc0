/*
 * Counts of my classify infos per status; ClassifyListFragment posts this object on the event bus
 * after each loaded page.
 */
package com.galraria.forum.classify.entity;

/**
 * 我的分类信息各状态的条数:审核中、展示中、未支付、已过期
 */
public class ClassifyCountExt {
    public int pending;
    public int alive;
    public int waitPay;
    public int outdate;

    public int getPending() {
        return pending;
    }

    public int getAlive() {
        return alive;
    }

    public int getWaitPay() {
        return waitPay;
    }

    public int getOutdate() {
        return outdate;
    }
}
