/*
 * RelativeLayout that asks its ancestors not to intercept touches for the length of each gesture
 * that lands inside it.
 */
package com.galraria.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 装轮播图的 RelativeLayout:手指按在里面时不让外层(下拉刷新)拦截,轮播可左右拖动
 */
public class QfRelativeLayout extends RelativeLayout {

    public QfRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The flag is true from the down event through the moves and cleared on up or cancel, so
        // ancestors can intercept again on the next gesture.
        getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        return super.dispatchTouchEvent(ev);
    }
}
