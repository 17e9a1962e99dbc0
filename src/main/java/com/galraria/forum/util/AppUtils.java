/*
 * Static helpers for density and screen measurements, resource lookups, a fast-click timer, login
 * checks, link-to-screen routing, masking of phone numbers and e-mail addresses, media scanning
 * and badge-click flags. Links go through getJumpIntent, which openDirect and
 * AdJumpHelper.jumpToWebView both use, and the login checks fall back to AdJumpHelper.goToLogin.
 * lastClickTime is the class's one field, shared by isFastClick and resetFastClick.
 */
package com.galraria.forum.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationManagerCompat;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.galraria.forum.activity.Forum.ForumPublishActivity;
import com.miterix.dbhelper.user.LoginManager;
import com.miterix.utilslibrary.AppContextHolder;
import com.miterix.utilslibrary.SpUtils;

import java.io.File;

/**
 * 应用通用工具
 */
public class AppUtils {

    /**
     * This start value makes the first isFastClick return false: elapsedRealtime is never
     * negative, so the gap is at least 1000 ms.
     */
    private static long lastClickTime = -1000;

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5 px, while 10 dp gives 15.5 and truncates to 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getString(int resId) {
        return AppContextHolder.getContext().getString(resId);
    }

    public static boolean getBoolean(int resId) {
        return AppContextHolder.getContext().getResources().getBoolean(resId);
    }

    /**
     * A string resource that holds "true" or "false".
     */
    public static boolean getBooleanConfig(int resId) {
        // Anything other than "true", in any letter case, yields false, so a misspelt value reads
        // as off.
        return Boolean.parseBoolean(getString(resId));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height including the system bars.
     */
    public static int getScreenRealHeight(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * True when the previous click was less than 500 ms ago.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 500;
        // The time is updated on every call, fast or not, so clicks kept under 500 ms apart keep
        // reporting fast.
        lastClickTime = now;
        return fast;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Publishing needs a signed-in user; without one the login screen opens.
     */
    public static boolean checkCanPublish(Context context, int type) {
        if (LoginManager.getInstance().isLogin()) {
            return true;
        }
        AdJumpHelper.goToLogin();
        return false;
    }

    /**
     * Web links open in the app's web view; any other link (the app's own scheme included) is
     * resolved by the intent filters that declare its scheme.
     */
    public static Intent getJumpIntent(Context context, String direct, Bundle extras) {
        // An empty link yields null, which jumpToWebView and openDirect both treat as nothing to
        // open.
        if (StringUtils.isEmpty(direct)) {
            return null;
        }
        // startsWith("http") also matches https, so both schemes go to WebviewActivity with the
        // link in the url extra.
        Intent intent = direct.startsWith("http")
                ? new Intent().setClassName(context, "com.galraria.forum.activity.WebviewActivity").putExtra("url", direct)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(direct));
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK, or the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * @return 0 when a screen was opened, 1 otherwise
     */
    public static int openDirect(Context context, String direct, boolean needLogin) {
        if (needLogin && !LoginManager.getInstance().isLogin()) {
            AdJumpHelper.goToLogin();
            return 1;
        }
        Intent intent = getJumpIntent(context, direct, null);
        // resolveActivity is null when no installed activity takes the intent; checking it first
        // keeps startActivity from throwing ActivityNotFoundException.
        if (intent == null || intent.resolveActivity(context.getPackageManager()) == null) {
            return 1;
        }
        context.startActivity(intent);
        return 0;
    }

    /** 带"最新"角标的条目是否已点过 */
    public static boolean isSubscriptClicked(int id) {
        // An id that was never saved reads as not clicked.
        return SpUtils.getInstance().getBoolean("subscript_clicked_" + id, false);
    }

    public static void saveSubscriptClicked(int id) {
        SpUtils.getInstance().putBoolean("subscript_clicked_" + id, true);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, so the height falls
        // back to 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 发帖:登录后打开发帖页 */
    public static void startPublish(Context context) {
        if (checkCanPublish(context, 0)) {
            context.startActivity(new Intent(context, ForumPublishActivity.class));
        }
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 138****0000; a number too short to hide is returned as it is */
    public static String hidePhone(String phone) {
        // Keeps the first three and last four characters: 13800001234 becomes 138****1234, and a
        // seven-character number such as 1234567 becomes 123****4567.
        return phone == null || phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** ga****@example.com */
    public static String hideEmail(String email) {
        int at = email == null ? -1 : email.indexOf('@');
        return at < 0 ? email : email.substring(0, Math.min(2, at)) + "****" + email.substring(at);
    }

    public static void prepareDirectory(String path) {
        new java.io.File(path).mkdirs();
    }

    /** 让媒体库收录目录里的文件 */
    public static void refreshDir(String dir) {
        File[] files = new File(dir).listFiles();
        // listFiles is null when dir is missing or not a directory, so nothing is scanned; only
        // its direct entries are passed on.
        for (int i = 0; files != null && i < files.length; i++) {
            refreshGallery(AppContextHolder.getContext(), files[i].getPath());
        }
    }

    /** 让媒体库收录这个文件 */
    public static void refreshGallery(Context context, String path) {
        // Hands the path to the platform media scanner with no MIME type and no completion
        // callback.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** 有没有导航栏(虚拟按键) */
    public static boolean isNavigationBarDevice() {
        Context context = AppContextHolder.getContext();
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        // False when the framework resource does not exist.
        return id > 0 && context.getResources().getBoolean(id);
    }

    /** 导航栏此刻是否占着屏幕:真实高度比可用高度多出的部分 */
    public static boolean isNavigationBarShowing(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics counts the whole display while the display metrics leave out space taken
        // by system decorations, so any extra real height is read as a showing bar.
        return getScreenRealHeight(wm) > getScreenHeight(context);
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 当前用户是否已绑定账户模式所要的账号(手机号);type 为要求绑定的场合(5:分享拿红包) */
    public static boolean hasBinding(int type) {
        // Only a non-empty phone on the signed-in user counts.
        return !StringUtils.isEmpty(LoginManager.getInstance().getPhone());
    }

    /** 已登录返回 true,否则打开登录页 */
    public static boolean checkLogin(Context context) {
        return checkCanPublish(context, 0);
    }

    /** 下一次点击不算快速点击 */
    public static void resetFastClick() {
        // The same start value as the field, so the next isFastClick returns false.
        lastClickTime = -1000;
    }
}
