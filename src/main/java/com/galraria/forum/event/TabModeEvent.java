/*
 * Carries a single id, fixed at construction and read with getId.
 */
package com.galraria.forum.event;

/**
 * 动态 id 已删除,信息流去掉它的卡片
 */
public class TabModeEvent {
    private int id;

    public TabModeEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
