/*
 * A text view that shows a count as plain decimal text; zero and negative numbers are displayed as
 * they are.
 */
package com.galraria.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 未读数角标
 */
public class MsgView extends TextView {

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(int number) {
        setText(String.valueOf(number));
    }
}
