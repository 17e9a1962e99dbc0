/*
 * AppCompat edit text for post content; it only forwards the XML constructor and adds no behavior
 * of its own.
 */
package com.galraria.forum.wedgit;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 发布内容的输入框
 */
public class PasteEditText extends AppCompatEditText {

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
