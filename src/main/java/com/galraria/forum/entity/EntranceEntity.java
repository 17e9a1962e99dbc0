/*
 * Wraps an immutable Entrance with a mutable cancel flag, which is set and read for one list item.
 */
package com.galraria.forum.entity;

import com.cyrofen.skinlibrary.bean.config.Entrance;

/**
 * 发布列表中的一项入口,及手指是否已移出而取消点击
 */
public class EntranceEntity {

    private final Entrance entrance;
    /**
     * Starts false and only setCancel changes it, so a reused wrapper keeps the previous value
     * until it is reset.
     */
    private boolean cancel;

    public EntranceEntity(Entrance entrance) {
        this.entrance = entrance;
    }

    public Entrance getEntrance() {
        return entrance;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
