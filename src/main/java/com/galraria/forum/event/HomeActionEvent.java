/*
 * Immutable event carrying one action string, fixed in the constructor and read with getAction.
 */
package com.galraria.forum.event;

/**
 * 首页操作
 */
public class HomeActionEvent {

    private final String action;

    public HomeActionEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
