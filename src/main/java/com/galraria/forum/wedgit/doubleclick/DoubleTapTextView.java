/*
 * TextView with the same double-tap hook as the image and layout variants.
 */
package com.galraria.forum.wedgit.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 可响应双击的 TextView
 */
public class DoubleTapTextView extends TextView {

    private final DoubleTapGesture gesture = new DoubleTapGesture(getContext());

    public DoubleTapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        // Passing null turns detection off: the gesture then declines touches and the text view
        // handles them as usual.
        gesture.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gesture.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
