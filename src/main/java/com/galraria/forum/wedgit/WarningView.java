/*
 * Text view that starts hidden; showWarning displays a message and hides it again 3000 ms after
 * the most recent call.
 */
package com.galraria.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 表单上方的警告条:显示提示文字,3 秒后隐藏
 */
public class WarningView extends AppCompatTextView {

    /**
     * A single Runnable is kept in a field so removeCallbacks can cancel the pending hide.
     */
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public WarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.parseColor("#E5533B"));
        setVisibility(GONE);
    }

    public void showWarning(String text) {
        setText(text);
        setVisibility(VISIBLE);
        // Cancels any earlier pending hide so each new warning gets its full 3 seconds.
        removeCallbacks(hide);
        postDelayed(hide, 3000);
    }
}
