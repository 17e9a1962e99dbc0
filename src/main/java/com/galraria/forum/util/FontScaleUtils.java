/*
 * Reapplies the font scale saved under "font" by setting scaledDensity from AutoSize's initial
 * density, so sp text sizes follow the stored scale.
 */
package com.galraria.forum.util;

import android.content.res.Resources;

import com.miterix.utilslibrary.SpUtils;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * 替换系统字体大小改变后的默认适配方法
 */

public class FontScaleUtils {
    public static void applyFontScale(Resources resources) {
        float fontScale = SpUtils.getInstance().getFloat("font", 1.0f);
        // A stored scale of 1.0, or no saved value, leaves the metrics untouched; a scale of 1.2
        // with an initial density of 3.0 gives a scaledDensity of 3.6.
        if (fontScale == 1.0f) {
            return;
        }
        resources.getDisplayMetrics().scaledDensity = AutoSizeConfig.getInstance().getInitDensity() * fontScale;
    }
}
