/*
 * A themed dialog holding two padded text views stacked vertically. setOptions fills in their
 * text, and callers get the views through the getters to attach their own click handling.
 */
package com.galraria.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 选择性别:两项文字由调用方按站点文案设置,点击由调用方处理
 */
public class GenderDialog extends Dialog {

    private final TextView maleView, femaleView;

    public GenderDialog(Context context, int themeResId) {
        super(context, themeResId);
        // A padding of 16dp, converted to pixels with the screen density.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(maleView = new TextView(context));
        root.addView(femaleView = new TextView(context));
        maleView.setPadding(pad, pad, pad, pad);
        femaleView.setPadding(pad, pad, pad, pad);
        setContentView(root);
    }

    public void setOptions(String male, String female) {
        maleView.setText(male);
        femaleView.setText(female);
    }

    public TextView getMaleView() {
        return maleView;
    }

    public TextView getFemaleView() {
        return femaleView;
    }
}
