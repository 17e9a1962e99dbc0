package com.galraria.forum.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 登录流程中的页面栈
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();
    private final Stack<Activity> stack = new Stack<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * Puts the activity on top; an activity already held is moved, not doubled.
     */
    public void pushActivity(Activity activity) {
        stack.remove(activity);
        stack.push(activity);
    }

    public void popActivity(Activity activity) {
        // Removes the activity wherever it sits, not only from the top. An activity not held is
        // ignored.
        stack.remove(activity);
    }
}
