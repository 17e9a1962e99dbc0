/*
 * Holds one chat session helper per process. Creating it registers a connection listener with the
 * chat client. It also forwards logout, keeps a list of registered activities and offers a
 * notifier that clears notifications. When the account signs in elsewhere or is removed, the main
 * tab screen is brought up with a flag naming the cause.
 */
package com.galraria.forum.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.miterix.utilslibrary.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天会话:登出、前台页面与消息通知;账号在别处登录或被移除时回到主页弹出提示
 */
public class SessionManager {

    private static SessionManager instance;
    private final List<Activity> visibleActivities = new ArrayList<>();
    private final Notifier notifier = new Notifier();

    /**
     * Synchronized so that two threads cannot each build an instance and register two connection
     * listeners.
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    private SessionManager() {
        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int error) {
                if (error == EMError.USER_LOGIN_ANOTHER_DEVICE || error == EMError.USER_REMOVED) {
                    Context context = AppContextHolder.getContext();
                    // The application context has no task, hence NEW_TASK; CLEAR_TOP closes any
                    // screens above an existing main screen. The extra is account_removed on
                    // removal and conflict otherwise.
                    context.startActivity(new Intent().setClassName(context, "com.galraria.forum.MainTabActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra(error == EMError.USER_REMOVED ? "account_removed" : "conflict", true));
                }
            }
        });
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    public void register(Activity activity) {
        if (!visibleActivities.contains(activity)) {
            // A repeated register is ignored, and the newest activity goes to the front.
            visibleActivities.add(0, activity);
        }
    }

    public void unregister(Activity activity) {
        visibleActivities.remove(activity);
    }

    public Notifier getNotifier() {
        return notifier;
    }

    public static class Notifier {

        /**
         * Removes every chat notification this app has shown.
         */
        public void clear() {
            ((NotificationManager) AppContextHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
    }
}
