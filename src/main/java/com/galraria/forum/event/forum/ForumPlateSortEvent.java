/*
 * Immutable pair: position picks the child page and sortId the chosen order, both fixed at
 * construction.
 */
package com.galraria.forum.event.forum;

/**
 * 版块某个子页面选了排序
 */
public class ForumPlateSortEvent {
    private final int position;
    private final int sortId;

    public ForumPlateSortEvent(int position, int sortId) {
        this.position = position;
        this.sortId = sortId;
    }

    public int getPosition() {
        return position;
    }

    public int getSortId() {
        return sortId;
    }
}
