/*
 * Swipe-to-refresh layout that only forwards the XML constructor and otherwise behaves exactly as
 * SwipeRefreshLayout.
 */
package com.galraria.forum.wedgit;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 应用里的下拉刷新布局
 */
public class QFSwipeRefreshLayout extends SwipeRefreshLayout {

    public QFSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
