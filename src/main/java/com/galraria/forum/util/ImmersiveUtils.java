/*
 * Puts an activity's or a dialog's window into sticky immersive mode through one shared method
 * that sets the decor view's system UI flags.
 */
package com.galraria.forum.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * 沉浸式全屏:隐藏状态栏与导航栏,滑动时暂时露出
 */
public class ImmersiveUtils {

    public static void applyToActivity(Activity activity) {
        applyToWindow(activity.getWindow());
    }

    public static void applyToDialog(Dialog dialog) {
        if (dialog.getWindow() != null) {
            applyToWindow(dialog.getWindow());
        }
    }

    public static void applyToWindow(Window window) {
        // The two LAYOUT flags lay the content out as if the bars were hidden, so it does not
        // shift when they show.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
