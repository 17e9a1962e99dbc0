/*
 * Carries the int type of the list to reload, fixed at construction.
 */
package com.galraria.forum.event.my;

/**
 * 某一类遇见列表需要重新加载
 */
public class MeetRefreshEvent {
    private final int type;

    public MeetRefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
