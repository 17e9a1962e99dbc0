/*
 * A confirmation dialog that reuses LoginFailDialog's content text and its confirm and cancel
 * buttons without changes.
 */
package com.galraria.forum.wedgit;

import android.content.Context;

/**
 * 删除已保存账号、退出应用时的确认对话框
 */
public class AccountDeleteDialog extends LoginFailDialog {

    public AccountDeleteDialog(Context context) {
        super(context);
    }
}
