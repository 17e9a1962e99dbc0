/*
 * TextView that trims its measured height by one line-spacing extra when the text wraps.
 */
package com.galraria.forum.wedgit.lineSpacetextview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 行间距的文本框:最后一行之下不留行间距
 */
public class LineSpaceExtraTextView extends AppCompatTextView {

    public LineSpaceExtraTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getLineCount() > 1) {
            // With an extra of 6 px and a measured height of 106 px, the height becomes 100 and
            // the width is kept. A single line is left unchanged.
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - (int) getLineSpacingExtra());
        }
    }
}
