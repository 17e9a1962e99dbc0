package com.miterix.utilslibrary;

import android.app.Application;
import android.content.Context;

/**
 * 持有应用上下文
 */
public class AppContextHolder {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }
}
