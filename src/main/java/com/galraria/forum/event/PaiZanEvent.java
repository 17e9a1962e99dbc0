/*
 * Immutable pair of ints fixed in the constructor; zan is the full count to show, not a change to
 * add.
 */
package com.galraria.forum.event;

/**
 * 动态 tabType(动态 id)的赞数变为 zan
 */
public class PaiZanEvent {
    private int tabType;
    private int zan;

    public PaiZanEvent(int tabType, int zan) {
        this.tabType = tabType;
        this.zan = zan;
    }

    public int getTabType() {
        return tabType;
    }

    public int getZan() {
        return zan;
    }
}
