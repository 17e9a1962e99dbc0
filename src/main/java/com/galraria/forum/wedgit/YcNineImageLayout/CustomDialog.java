/*
 * Dialog inflated from a layout with title, content, confirm and cancel views. The constructor
 * looks these up once, and the getters hand them to callers or subclasses to set text and click
 * handlers. showInfo fills in all four texts and shows the dialog.
 */
package com.galraria.forum.wedgit.YcNineImageLayout;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galraria.forum.R;

/**
 * 通用提示弹窗:标题、可滚动的内容、取消与确定按钮
 */
public class CustomDialog extends Dialog {

    private TextView tvTitle, tvContent, tvConfirm, tvCancel;

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The content view must be set before findViewById, or the lookups find nothing.
        setContentView(R.layout.dialog_custom);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
    }

    public void setContent(String title, String content) {
        tvTitle.setText(title);
        tvContent.setText(content);
    }

    public void showInfo(String title, String content, String confirm, String cancel) {
        setContent(title, content);
        tvConfirm.setText(confirm);
        tvCancel.setText(cancel);
        show();
    }

    /**
     * Looked up on every call instead of being stored like the text views.
     */
    public LinearLayout getRootLayout() {
        return (LinearLayout) findViewById(R.id.ll_root);
    }

    public View getContentLayout() {
        return findViewById(R.id.sv_content);
    }

    public TextView getContentText() {
        return tvContent;
    }

    public TextView getConfirmButton() {
        return tvConfirm;
    }

    public TextView getCancelButton() {
        return tvCancel;
    }
}
