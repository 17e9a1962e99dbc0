/*
 * Reports whether the calling process is the app's main process, meaning the one whose process
 * name equals the package name.
 */
package com.galraria.forum.easemob.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * 环信 SDK 只在应用主进程中初始化
 */
public class EasemobUtils {

    public static boolean isSdkReady(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Finds the current process by pid. Returns false if it is not listed.
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            // A secondary process, such as one named package:remote, has a different name, so this
            // yields false there.
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }
}
