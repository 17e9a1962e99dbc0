/*
 * Applies one visibility value to each view of an array, in order.
 */
package com.galraria.forum.util;

import android.view.View;

/**
 * 视图工具
 */
public class ViewUtils {

    public static void setViewsVisibility(View[] views, int visibility) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }
}
