/*
 * A text view whose setMText only forwards to setText; all layout and line behavior comes from the
 * superclass and its XML attributes.
 */
package com.galraria.forum.wedgit;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 多行提示文字
 */
public class FullLineTextView extends AppCompatTextView {

    public FullLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMText(String text) {
        setText(text);
    }
}
