/*
 * Immutable pair of an action name and an untyped payload. Receivers must cast data to whatever
 * type goes with that action.
 */
package com.galraria.forum.event;

/**
 * 刷新:动作名与附带的数据
 */
public class RefreshEvent {

    private final String action;
    private final Object data;

    public RefreshEvent(String action, Object data) {
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public Object getData() {
        return data;
    }
}
