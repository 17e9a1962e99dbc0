/*
 * Immutable post id plus a boolean, which is exposed through getData rather than an is-prefixed
 * getter.
 */
package com.galraria.forum.event.infoflow;

/**
 * 动态 id 被我赞了(data 为 true)或取消了赞
 */
public class ItemUpdateEvent {
    private int id;
    private boolean data;

    public ItemUpdateEvent(int id, boolean data) {
        this.id = id;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public boolean getData() {
        return data;
    }
}
