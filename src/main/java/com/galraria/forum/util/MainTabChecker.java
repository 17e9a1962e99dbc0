/*
 * Tells whether the main tab screen is among the activities the shared holder tracks, by comparing
 * each one's class name; one instance serves the process.
 */
package com.galraria.forum.util;

import android.app.Activity;

import com.miterix.utilslibrary.AppContextHolder;

/**
 * 主页面是否已打开
 */
public class MainTabChecker {

    private static final MainTabChecker instance = new MainTabChecker();

    public static MainTabChecker getInstance() {
        return instance;
    }

    public boolean isMainTabOpen() {
        for (Activity activity : AppContextHolder.getActivityList()) {
            if (activity.getClass().getName().equals("com.galraria.forum.MainTabActivity")) {
                return true;
            }
        }
        return false;
    }
}
