/*
 * Static helpers that open screens: the login page, links through AppUtils.getJumpIntent, privacy
 * and agreement pages built by ApiUrls.buildUrl, the camera screen for a result, and group
 * sharing. The login, web view and camera activities are named by class-name strings rather than
 * class references.
 */
package com.galraria.forum.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galraria.forum.R;
import com.galraria.forum.activity.publish.camera.CameraConfig;
import com.galraria.forum.activity.Chat.ShareGroupActivity;
import com.galraria.forum.entity.webview.ShareEntity;
import com.galraria.forum.config.api.ApiUrls;
import com.miterix.utilslibrary.AppContextHolder;

/**
 * 页面跳转:登录、网页、协议
 */
public class AdJumpHelper {

    /**
     * @param path the part after the scheme, such as "://forumpublish"
     */
    public static String buildUrl(String path) {
        // Puts the app_name_pinyin string resource in front of path as the scheme, so
        // buildUrl("://forumpublish") gives that string followed by "://forumpublish".
        return AppUtils.getString(R.string.app_name_pinyin) + path;
    }

    public static void goToLogin() {
        // Prefers the top activity so the login screen joins its task; with none, the application
        // context is used, and that needs FLAG_ACTIVITY_NEW_TASK.
        Context context = AppContextHolder.getTopActivity() != null ? AppContextHolder.getTopActivity() : AppContextHolder.getContext();
        Intent intent = new Intent().setClassName(context, "com.galraria.forum.activity.LoginActivity");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void jumpToWebView(Context context, String url, Bundle extras) {
        Intent intent = AppUtils.getJumpIntent(context, url, extras);
        // Null means the link was empty, and nothing is opened.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void openPrivacyPolicy(Context context) {
        jumpToWebView(context, ApiUrls.buildUrl("page/privacy"), null);
    }

    public static void openServiceAgreement(Context context) {
        jumpToWebView(context, ApiUrls.buildUrl("page/agreement"), null);
    }

    /** The app's camera screen; it returns photo_path when it took a picture. */
    public static void openCamera(Activity activity, CameraConfig.CAMERA_USE_MODE mode, int requestCode) {
        // The mode travels in the from_type extra; the result comes back to the activity's
        // onActivityResult under requestCode.
        activity.startActivityForResult(new Intent().setClassName(activity, "com.galraria.forum.activity.photo.CaptureActivity").putExtra("from_type", mode), requestCode);
    }

    /** 分享到聊天:选一个群组发送 */
    public static void shareToChat(Context context, ShareEntity shareEntity) {
        context.startActivity(new Intent(context, ShareGroupActivity.class).putExtra("shareEntity", shareEntity));
    }
}
