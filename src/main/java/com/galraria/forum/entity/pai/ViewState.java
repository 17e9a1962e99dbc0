/*
 * A plain mutable holder with getters and setters and no checks, so any value, including a
 * negative one, is stored as given.
 */
package com.galraria.forum.entity.pai;

/**
 * 一个信息流的分页与滚动状态:页码、游标、首个可见位置与偏移、底部状态
 */
public class ViewState {
    /**
     * Starts at 1, so a fresh state asks for the first page; cursor, position and offset start at
     * 0.
     */
    private int page = 1;
    private int cursor;
    private int position;
    private int offset;
    /**
     * Defaults to 1107 rather than 0; a reset must set it back to 1107 to match a freshly built
     * state.
     */
    private int footState = 1107;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getFootState() {
        return footState;
    }

    public void setFootState(int footState) {
        this.footState = footState;
    }
}
