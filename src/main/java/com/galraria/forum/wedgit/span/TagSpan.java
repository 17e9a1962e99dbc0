/*
 * ImageSpan that fixes the alignment of whatever drawable it is given to centred.
 */
package com.galraria.forum.wedgit.span;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 文字中的标签图,与文字居中对齐
 */
public class TagSpan extends ImageSpan {

    public TagSpan(Drawable drawable) {
        super(drawable, ALIGN_CENTER);
    }
}
