/*
 * Dialog with a title, a text field and a confirm button below it, built in code; callers read the
 * field and attach the confirm action through the getters.
 */
package com.galraria.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 修改昵称:一个输入框与确定按钮,确定的点击由调用方处理
 */
public class NicknameDialog extends Dialog {

    private final EditText editText;
    private final Button confirmButton;

    public NicknameDialog(Context context) {
        super(context);
        setTitle("修改昵称");
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Views are added in order, so the field sits above the button.
        root.addView(editText = new EditText(context));
        root.addView(confirmButton = new Button(context));
        editText.setHint("请输入昵称");
        confirmButton.setText("确定");
        setContentView(root);
    }

    public EditText getEditText() {
        return editText;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }
}
