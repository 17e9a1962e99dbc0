package com.galraria.forum.util;

import android.content.Context;

/**
 * 应用通用工具
 */
public class AppUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
