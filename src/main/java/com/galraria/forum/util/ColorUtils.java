/*
 * Fades a colour by scaling only its alpha and keeping red, green and blue as they are.
 */
package com.galraria.forum.util;

import android.graphics.Color;

/**
 * 颜色计算
 */
public class ColorUtils {

    /** 保留色相,把不透明度乘以 factor(0.7 即七成),用于未选中的标题 */
    public static int adjustColor(int color, float factor) {
        // The scaled alpha is rounded to the nearest whole number, so alpha 255 at factor 0.5
        // gives 127.5, stored as 128.
        return Color.argb(Math.round(Color.alpha(color) * factor), Color.red(color), Color.green(color), Color.blue(color));
    }
}
