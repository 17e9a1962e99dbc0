/*
 * Reads single values from the Config that ConfigProvider parsed. Names of resources are turned
 * into ids and texts through ConfigProvider and ResourcesProvider, so they resolve against the
 * active skin's resources.
 */
package com.cyrofen.skinlibrary.helper;

import android.content.Context;
import android.graphics.Color;

import com.cyrofen.skinlibrary.ConfigProvider;
import com.cyrofen.skinlibrary.ResourcesProvider;
import com.cyrofen.skinlibrary.bean.config.Config;

/**
 * Shortcuts to single values of the skin config.
 */
public class ConfigHelper {
    private static Config getConfig(Context context) {
        return ConfigProvider.getInstance(context).getConfig();
    }

    public static String getColorMain(Context context) {
        return getConfig(context).getBase_setting().getColor_main();
    }

    public static int getColorMainInt(Context context) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read.
        return Color.parseColor(getColorMain(context));
    }

    public static boolean isLoginStatusWhite(Context context) {
        return getConfig(context).getOther_setting().isLogin_status_white();
    }

    public static int getPaiTabMode(Context context) {
        return getConfig(context).getOther_setting().getPai_tab_mode();
    }

    /**
     * Id of the mipmap shown on empty pages.
     */
    public static int getEmptyDrawable(Context context) {
        // Gives 0 when the resources have no mipmap with that name.
        return ConfigProvider.getInstance(context).getResIdByConfigValue("mipmap", getConfig(context).getBase_setting().getEmpty_icon());
    }

    /**
     * Share targets in the configured order, as the texts of the string resources the config names.
     */
    public static String[] getShareOrder(Context context) {
        String[] names = getConfig(context).getOther_setting().getShare_order();
        // One text per configured name, in the same order.
        String[] order = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            // Both the id lookup and the getString go through the skin resources, so the id
            // matches the Resources it is read from.
            order[i] = ResourcesProvider.getInstance(context).getResources().getString(ConfigProvider.getInstance(context).getResIdByConfigValue("string", names[i]));
        }
        return order;
    }
}
