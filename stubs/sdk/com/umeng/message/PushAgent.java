// Stand-in for the Umeng push SDK's PushAgent: there is no push service here, so alias calls fail plainly.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;
    private String resourcePackageName;
    private boolean enabled;
    private int playSound = MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE;
    private int playVibrate = MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    /**
     * Reports failure at once, on the calling thread, without contacting any server; Umeng's
     * PushAgent sends the alias to its service and answers later.
     */
    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        callback.onMessage(false, "push service not available");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        callback.onMessage(false, "push service not available");
    }

    public void enable(IUmengCallback callback) {
        enabled = true;
        if (callback != null) callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        enabled = false;
        if (callback != null) callback.onSuccess();
    }

    public void setNotificationPlaySound(int mode) {
        playSound = mode;
    }

    public void setNotificationPlayVibrate(int mode) {
        playVibrate = mode;
    }
}
