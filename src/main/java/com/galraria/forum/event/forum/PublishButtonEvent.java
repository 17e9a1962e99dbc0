/*
 * Carries a single int type fixed at construction; no values other than 0 and 1 are given a
 * meaning.
 */
package com.galraria.forum.event.forum;

/**
 * 发帖按钮:0 隐藏,1 显示
 */
public class PublishButtonEvent {

    private final int type;

    public PublishButtonEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
