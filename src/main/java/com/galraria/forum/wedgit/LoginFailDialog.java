/*
 * A plain dialog with a content text above a row of two equal-width buttons, cancel on the left
 * and confirm on the right. showInfo sets all three texts and then shows the dialog. Callers
 * attach click handling through the getters.
 */
package com.galraria.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框:一段内容,确定与取消两个按钮,按钮的点击由调用方设置
 */
public class LoginFailDialog extends Dialog {

    private final TextView contentView;
    private final Button confirmButton, cancelButton;

    public LoginFailDialog(Context context) {
        super(context);
        // The padding is 20dp converted with the screen density and is applied on three sides,
        // with only half of it at the bottom.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        root.addView(contentView = new TextView(context));
        LinearLayout buttons = new LinearLayout(context);
        // -2 is WRAP_CONTENT for the height; a width of 0 with weight 1 shares the row equally
        // between the two buttons.
        buttons.addView(cancelButton = new Button(context), new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(confirmButton = new Button(context), new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(buttons);
        setContentView(root);
    }

    public void showInfo(String content, String confirm, String cancel) {
        contentView.setText(content);
        confirmButton.setText(confirm);
        cancelButton.setText(cancel);
        show();
    }

    public TextView getContentTextView() {
        return contentView;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }
}
