/*
 * A centered text view used as a button. Its opacity follows its clickable state, full when
 * clickable and half when not, and it can take a solid background with rounded corners.
 */
package com.galraria.forum.wedgit.Button;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 可变状态按钮:不可点击时半透明
 */
public class VariableStateButton extends AppCompatTextView {

    public VariableStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        setAlpha(clickable ? 1f : 0.5f);
    }

    /** 背景色:圆角矩形 */
    public void setBgColor(int color) {
        GradientDrawable bg = new GradientDrawable();
        // The corner radius of 4 is in dp and is converted to pixels with the screen density.
        bg.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        bg.setColor(color);
        setBackground(bg);
    }
}
