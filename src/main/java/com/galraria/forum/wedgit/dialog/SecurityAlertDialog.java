/*
 * One-button alert with a fluent interface, built on LoginFailDialog. create hides the cancel
 * button, and each setter changes the inherited title, content or confirm views, then returns the
 * same dialog so calls can be chained.
 */
package com.galraria.forum.wedgit.dialog;

import android.content.Context;
import android.view.View;

import com.galraria.forum.wedgit.LoginFailDialog;

/**
 * 安全提示:标题、内容与一个确定按钮
 */
public class SecurityAlertDialog extends LoginFailDialog {

    /**
     * The constructor is private so callers go through create; hiding cancel here leaves confirm
     * as the only button.
     */
    private SecurityAlertDialog(Context context) {
        super(context);
        getCancelButton().setVisibility(View.GONE);
    }

    public static SecurityAlertDialog create(Context context) {
        return new SecurityAlertDialog(context);
    }

    public SecurityAlertDialog setTitleText(String title) {
        setTitle(title);
        return this;
    }

    public SecurityAlertDialog setContentText(String content) {
        getContentTextView().setText(content);
        return this;
    }

    public SecurityAlertDialog setContentColor(int color) {
        getContentTextView().setTextColor(color);
        return this;
    }

    public SecurityAlertDialog setConfirmText(String text) {
        getConfirmButton().setText(text);
        return this;
    }

    public SecurityAlertDialog setConfirmColor(int color) {
        getConfirmButton().setTextColor(color);
        return this;
    }

    /**
     * This returns void, so it must be the last call in a chain; setting a listener replaces the
     * confirm button's previous one.
     */
    public void setOnConfirmClickListener(View.OnClickListener listener) {
        getConfirmButton().setOnClickListener(listener);
    }
}
