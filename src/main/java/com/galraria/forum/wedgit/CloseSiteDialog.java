/*
 * A CustomDialog in DialogTheme with its cancel button hidden, so only confirm remains. The
 * three-argument showInfo passes null as the fourth argument.
 */
package com.galraria.forum.wedgit;

import android.content.Context;
import android.view.View;

import com.galraria.forum.R;
import com.galraria.forum.wedgit.YcNineImageLayout.CustomDialog;

/**
 * 闭站提示:只有确定按钮
 */
public class CloseSiteDialog extends CustomDialog {

    public CloseSiteDialog(Context context) {
        super(context, R.style.DialogTheme);
        getCancelButton().setVisibility(View.GONE);
    }

    public void showInfo(String title, String content, String confirm) {
        showInfo(title, content, confirm, null);
    }
}
