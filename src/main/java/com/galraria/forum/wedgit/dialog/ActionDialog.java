/*
 * Dialog built from a layout with a title, a message and three buttons. showThreeButtons sets all
 * the texts, hides the title when it is empty and the third button when its text is null, then
 * shows the dialog. showTwoButtons does the same with a null third text. Click listeners are set
 * on each button separately from showing.
 */
package com.galraria.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galraria.forum.R;

/**
 * 标题、内容与两到三个竖排按钮的对话框
 */
public class ActionDialog extends Dialog {

    private final TextView titleText;
    private final TextView messageText;
    private final Button firstButton;
    private final Button secondButton;
    private final Button thirdButton;

    public ActionDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_action);
        titleText = findViewById(R.id.tv_title);
        messageText = findViewById(R.id.tv_message);
        firstButton = findViewById(R.id.btn_first);
        secondButton = findViewById(R.id.btn_second);
        thirdButton = findViewById(R.id.btn_third);
    }

    public void showTwoButtons(String title, String message, String first, String second) {
        showThreeButtons(title, message, first, second, null);
    }

    public void showThreeButtons(String title, String message, String first, String second, String third) {
        titleText.setText(title);
        // The title must not be null; an empty string hides the title view.
        titleText.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
        messageText.setText(message);
        firstButton.setText(first);
        secondButton.setText(second);
        thirdButton.setText(third);
        // Visibility is reset on every call, so a two-button show after a three-button one hides
        // the third button again.
        thirdButton.setVisibility(third == null ? View.GONE : View.VISIBLE);
        show();
    }

    public void setFirstClickListener(View.OnClickListener listener) {
        firstButton.setOnClickListener(listener);
    }

    public void setSecondClickListener(View.OnClickListener listener) {
        secondButton.setOnClickListener(listener);
    }

    public void setThirdClickListener(View.OnClickListener listener) {
        thirdButton.setOnClickListener(listener);
    }
}
