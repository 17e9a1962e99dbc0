/*
 * Returns the display width and height in pixels as a pair, width first, from the context's
 * resources.
 */
package com.galraria.forum.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

/**
 * 屏幕尺寸(像素)
 */
public class ScreenUtils {

    public static Pair<Integer, Integer> getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }
}
