/*
 * Runs a third-party sign-in through ShareSDK for one named platform while a progress dialog
 * shows. login shows the dialog, sets the listener and starts the user request. Each outcome hides
 * the dialog on the UI thread: success posts the account details on the bus, an error toasts its
 * message, and a cancel does nothing more.
 */
package com.galraria.forum.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.galraria.forum.MyApplication;
import com.galraria.forum.event.webview.login.ThirdLoginEvent;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

/**
 * 第三方授权登录:授权成功后以 ThirdLoginEvent 交给登录页
 */
public class SsoLoginHelper {

    private final String platformName;
    private final boolean disableSSO;
    private final Activity activity;
    private final ProgressDialog dialog;

    public SsoLoginHelper(String platformName, Context context, boolean disableSSO, Activity activity) {
        this.platformName = platformName;
        this.disableSSO = disableSSO;
        this.activity = activity;
        dialog = new ProgressDialog(context);
    }

    public void login() {
        dialog.show();
        Platform platform = ShareSDK.getPlatform(platformName);
        // disableSSO is passed straight to the platform's SSO setting.
        platform.SSOSetting(disableSSO);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> result) {
                // The platform's stored account is read here and then used inside the UI-thread
                // task.
                final PlatformDb db = p.getDb();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                        // The event carries, in this order, the source tag from_login, the
                        // platform name, the user id, the unionid entry and the user name.
                        MyApplication.getBus().post(new ThirdLoginEvent("from_login", platformName, db.getUserId(), db.get("unionid"), db.getUserName()));
                    }
                });
            }

            @Override
            public void onError(Platform p, int action, final Throwable t) {
                finish();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onCancel(Platform p, int action) {
                finish();
            }
        });
        platform.showUser(null);
    }

    /**
     * Only hides the progress dialog, posted through the UI thread; the activity stays open.
     */
    private void finish() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    public void dismiss() {
        // The isShowing check makes repeated calls, or calls before the dialog shows, do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
