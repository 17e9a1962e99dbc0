package com.galraria.forum.util;

import android.content.Context;

import com.miterix.utilslibrary.AppContextHolder;
import com.umeng.message.MsgConstant;
import com.umeng.message.PushAgent;

/**
 * 友盟推送设置
 */
public class PushHelper {

    public static PushAgent getPushAgent(Context context) {
        return PushAgent.getInstance(context);
    }

    public static void setPushEnabled(boolean enabled) {
        if (enabled) {
            getPushAgent(AppContextHolder.getContext()).enable(null);
        } else {
            getPushAgent(AppContextHolder.getContext()).disable(null);
        }
    }

    public static void setSoundEnabled(boolean enabled) {
        getPushAgent(AppContextHolder.getContext()).setNotificationPlaySound(enabled ? MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE : MsgConstant.NOTIFICATION_PLAY_SDK_DISABLE);
    }

    public static void setVibrateEnabled(boolean enabled) {
        getPushAgent(AppContextHolder.getContext()).setNotificationPlayVibrate(enabled ? MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE : MsgConstant.NOTIFICATION_PLAY_SDK_DISABLE);
    }
}
