/*
 * Gesture listener that each DoubleTap view owns and feeds with its own touch events.
 */
package com.galraria.forum.wedgit.doubleclick;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 双击识别,供 DoubleTap 系列视图共用
 */
class DoubleTapGesture extends GestureDetector.SimpleOnGestureListener {

    DoubleClickListener listener;
    private final GestureDetector detector;

    DoubleTapGesture(Context context) {
        detector = new GestureDetector(context, this);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claiming the down event when a listener exists keeps the rest of the touch, including
        // its up, coming to this view, which the detector needs to pair two taps. With no listener
        // the touch falls through to the view's own handling.
        return listener != null;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (listener == null) {
            return false;
        }
        listener.onDoubleClick();
        return true;
    }

    boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
