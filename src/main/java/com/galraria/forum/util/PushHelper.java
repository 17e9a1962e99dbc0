/*
 * Wraps the Umeng PushAgent of the application context. It gives on/off switches for push, sound
 * and vibration, and routes the extras of a tapped vendor notification to the main screen's
 * opener.
 */
package com.galraria.forum.util;

import android.content.Context;

import com.galraria.forum.MainTabActivity;
import com.miterix.utilslibrary.AppContextHolder;
import com.umeng.message.MsgConstant;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.Map;

/**
 * 友盟推送设置
 */
public class PushHelper {

    public static PushAgent getPushAgent(Context context) {
        return PushAgent.getInstance(context);
    }

    public static void setPushEnabled(boolean enabled) {
        if (enabled) {
            // With a null callback, the outcome of enabling or disabling is not reported back.
            getPushAgent(AppContextHolder.getContext()).enable(null);
        } else {
            getPushAgent(AppContextHolder.getContext()).disable(null);
        }
    }

    public static void setSoundEnabled(boolean enabled) {
        // Picks the SDK's enable or disable constant for notification sound; vibration below works
        // the same way.
        getPushAgent(AppContextHolder.getContext()).setNotificationPlaySound(enabled ? MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE : MsgConstant.NOTIFICATION_PLAY_SDK_DISABLE);
    }

    public static void setVibrateEnabled(boolean enabled) {
        getPushAgent(AppContextHolder.getContext()).setNotificationPlayVibrate(enabled ? MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE : MsgConstant.NOTIFICATION_PLAY_SDK_DISABLE);
    }

    /**
     * 点击厂商通知:按推送类型打开目标(附加字段 type、id、tagname,大小写皆可)
     */
    public static void handleNotificationClick(Context context, UMessage message, boolean fromNotification) {
        Map<String, String> extra = message.extra;
        MainTabActivity.openPushTarget(context, extra(extra, "type"), extra(extra, "id"), extra(extra, "tagname"));
    }

    private static String extra(Map<String, String> extra, String key) {
        // The exact key is tried first, then its upper-case form, so extras holding only TYPE=3
        // yield 3 for type. A key that is present with a null value returns null without the
        // fallback.
        return extra.containsKey(key) ? extra.get(key) : extra.get(key.toUpperCase());
    }
}
