/*
 * A NoScrollViewPager that turns swiping off in its constructor, so its pages change only from
 * code.
 */
package com.galraria.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不能左右滑动翻页的 ViewPager,只由标签切页
 */
public class NoHScrollFixedViewPager extends NoScrollViewPager {

    public NoHScrollFixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNoScroll(true);
    }
}
