/*
 * A one-button dialog built on CustomDialog: the cancel button is hidden and the confirm button
 * gets its own label. showContent sets the title and content and then shows the dialog.
 */
package com.galraria.forum.classify.dialog;

import android.content.Context;
import android.view.View;

import com.galraria.forum.R;
import com.galraria.forum.wedgit.YcNineImageLayout.CustomDialog;

/**
 * 恭喜提示:标题、内容与一个确定按钮
 */
public class CongratsDialog extends CustomDialog {

    public CongratsDialog(Context context) {
        super(context, R.style.DialogTheme);
        getCancelButton().setVisibility(View.GONE);
        getConfirmButton().setText(R.string.classify_congrats_confirm);
    }

    public void showContent(String title, String content) {
        setContent(title, content);
        show();
    }
}
