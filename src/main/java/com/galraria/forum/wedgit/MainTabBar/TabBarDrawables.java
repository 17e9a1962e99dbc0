/*
 * Static helpers that turn skin-config strings into drawables, optionally tinted, and recognise
 * links that ask for the share dialog.
 */
package com.galraria.forum.wedgit.MainTabBar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.cyrofen.skinlibrary.ConfigProvider;
import com.galraria.forum.util.DrawableTintUtils;

public class TabBarDrawables {

    public static Drawable getDrawable(Context context, String configString) {
        return ConfigProvider.getInstance(context).getDrawableFromConfigValue(configString);
    }

    /**
     * 给图标着色
     */
    public static Drawable getTintedDrawable(Context context, String srcDrawable, String color) {
        Drawable drawable = getDrawable(context, srcDrawable);

        // An empty color leaves the drawable untinted. A malformed color makes Color.parseColor
        // throw.
        if (!TextUtils.isEmpty(color)) {
            drawable = DrawableTintUtils.tintDrawable(drawable, Color.parseColor(color));
        }

        return drawable;
    }

    /**
     * 是否是显示分享对话框
     */
    public static boolean isShowShareDialog(String direct) {
        if (TextUtils.isEmpty(direct)) {
            return false;
        }

        Uri uri = Uri.parse(direct);

        // Only the authority is compared, so any direct link whose authority is exactly
        // showsharedialog matches, whatever its scheme or path.
        return "showsharedialog".equals(uri.getAuthority());
    }

}
