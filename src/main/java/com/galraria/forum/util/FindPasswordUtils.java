/*
 * Decides from app resources whether password recovery is offered and which screen opens it:
 * either a native phone-based activity or a web page.
 */
package com.galraria.forum.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galraria.forum.R;
import com.galraria.forum.activity.login.FindPasswordByPhoneActivity;

/**
 * 找回密码相关
 */

public class FindPasswordUtils {
    /**
     * 是否有找回密码功能
     */
    public static boolean isFindPasswordEnabled(Context context){
        // Only the exact string "true" enables the feature; any other value, including "True",
        // disables it.
        if (context.getResources().getString(R.string.has_find_password).equals("true")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 查看找回密码页面
     */
    public static void openFindPassword(Context context){
        // When need_native is false, the web view receives the recovery url plus a
        // type_find_password flag of true in its bundle.
        if (context.getResources().getBoolean(R.bool.need_native)) {
            Intent findPwdIntent = new Intent(context, FindPasswordByPhoneActivity.class);
            context.startActivity(findPwdIntent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("type_find_password", true);
            AdJumpHelper.jumpToWebView(context, context.getResources().getString(R.string.find_password_url), bundle);
        }
    }
}
