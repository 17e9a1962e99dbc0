/*
 * Carries the chosen category's typeId, fixed in the constructor and read with getTypeId.
 */
package com.galraria.forum.event.forum;

/**
 * 选中了主题分类
 */
public class ThemeTypeSelectedEvent {

    private final int typeId;

    public ThemeTypeSelectedEvent(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }
}
