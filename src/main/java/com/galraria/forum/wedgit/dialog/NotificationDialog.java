/*
 * CustomDialog preset with notification texts. Its confirm button closes the dialog and opens this
 * app's details page in system settings; its cancel button just closes it.
 */
package com.galraria.forum.wedgit.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.galraria.forum.R;
import com.galraria.forum.wedgit.YcNineImageLayout.CustomDialog;

/**
 * 通知未开启时的提示,去开启打开本应用的系统设置页
 */
public class NotificationDialog extends CustomDialog {

    public NotificationDialog(final Context context) {
        super(context, R.style.DialogTheme);
        setContent(context.getString(R.string.notification_title), context.getString(R.string.notification_content));
        getConfirmButton().setText(R.string.notification_open);
        getCancelButton().setText(R.string.cancel);
        getConfirmButton().setOnClickListener(v -> {
            dismiss();
            // The "package:" URI points the settings screen at this app's own entry.
            context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName())));
        });
        getCancelButton().setOnClickListener(v -> dismiss());
    }
}
