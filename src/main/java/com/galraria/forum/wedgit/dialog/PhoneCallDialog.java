/*
 * CustomDialog whose confirm button opens the dialer. showPhone sets the number as the content and
 * installs a new confirm handler each time, so the most recent number is the one dialed.
 */
package com.galraria.forum.wedgit.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galraria.forum.R;
import com.galraria.forum.wedgit.YcNineImageLayout.CustomDialog;

/**
 * 拨打电话:显示号码,呼叫打开拨号界面
 */
public class PhoneCallDialog extends CustomDialog {

    public PhoneCallDialog(Context context) {
        super(context, R.style.DialogTheme);
        getConfirmButton().setText(R.string.classify_call);
        getCancelButton().setText(R.string.cancel);
        // The cancel handler is fixed at construction because it needs no number.
        getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showPhone(final String phone) {
        setContent(getContext().getString(R.string.classify_call_title), phone);
        getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            }
        });
        show();
    }
}
