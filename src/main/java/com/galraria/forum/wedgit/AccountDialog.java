/*
 * A notice dialog that only applies the DialogTheme style to CustomDialog and adds no behavior of
 * its own.
 */
package com.galraria.forum.wedgit;

import android.content.Context;

import com.galraria.forum.R;
import com.galraria.forum.wedgit.YcNineImageLayout.CustomDialog;

/**
 * 账号下线、被移除等通知弹窗
 */
public class AccountDialog extends CustomDialog {

    public AccountDialog(Context context) {
        super(context, R.style.DialogTheme);
    }
}
