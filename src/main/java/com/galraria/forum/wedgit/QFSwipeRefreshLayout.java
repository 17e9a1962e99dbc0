package com.galraria.forum.wedgit;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新:横向拖动(轮播图、标签)不被当成下拉
 */
public class QFSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private float startX, startY;
    private boolean horizontal;

    public QFSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startX = ev.getX();
            startY = ev.getY();
            horizontal = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !horizontal) {
            float dx = Math.abs(ev.getX() - startX);
            horizontal = dx > touchSlop && dx > Math.abs(ev.getY() - startY);
        }
        return !horizontal && super.onInterceptTouchEvent(ev);
    }
}
