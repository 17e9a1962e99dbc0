/*
 * Carries the position of the child page to refresh; when unset it defaults to 0.
 */
package com.galraria.forum.event.forum;

/**
 * 刷新版块的某个子页面
 */
public class ForumPlateRefreshEvent {

    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
