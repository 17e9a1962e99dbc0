/*
 * Two-button dialog whose button labels come from the caller; either button closes the dialog and
 * then reports the click to a single listener.
 */
package com.galraria.forum.wedgit.dialog;

import android.content.Context;
import android.view.View;

import com.galraria.forum.R;
import com.galraria.forum.wedgit.YcNineImageLayout.CustomDialog;

/**
 * 推送消息弹窗:标题、内容,确定打开推送目标
 */
public class UmengDialog extends CustomDialog {

    public interface OnButtonClickListener {
        void onConfirmClick(View v);

        void onCancelClick(View v);
    }

    public UmengDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    /**
     * Dismiss runs before the callback, so the dialog is already closing when the listener acts;
     * both lambdas call the listener, so it must not be null.
     */
    public void setButtons(String confirm, String cancel, final OnButtonClickListener listener) {
        getConfirmButton().setText(confirm);
        getCancelButton().setText(cancel);
        getConfirmButton().setOnClickListener(v -> {
            dismiss();
            listener.onConfirmClick(v);
        });
        getCancelButton().setOnClickListener(v -> {
            dismiss();
            listener.onCancelClick(v);
        });
    }
}
