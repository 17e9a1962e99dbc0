/*
 * ImageView that passes its touches to a DoubleTapGesture and reports double taps to a listener
 * set at runtime.
 */
package com.galraria.forum.wedgit.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可响应双击的 ImageView
 */
public class DoubleTapImageView extends ImageView {

    private final DoubleTapGesture gesture = new DoubleTapGesture(getContext());

    public DoubleTapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        gesture.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the gesture consumes an event, super is skipped for that event, so normal click
        // handling never sees it.
        return gesture.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
