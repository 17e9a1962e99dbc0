/*
 * Thin wrappers over Log that turn the message into a string first, so a null message logs as
 * "null".
 */
package com.miterix.utilslibrary;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {

    private static final String TAG = "forum";

    public static void d(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    public static void info(String msg) {
        Log.i(TAG, "" + msg);
    }
}
