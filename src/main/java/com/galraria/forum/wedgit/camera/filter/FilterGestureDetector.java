/*
 * Wraps a GestureDetector to turn horizontal flings into filter-switch calls; callers pass touch
 * events in through onTouchEvent.
 */
package com.galraria.forum.wedgit.camera.filter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 左右滑动切换滤镜:向左滑为下一个(1),向右滑为上一个(-1)
 */
public class FilterGestureDetector {

    public interface OnFilterSwitchListener {
        void onFilterSwitch(int type);
    }

    private final GestureDetector detector;
    private OnFilterSwitchListener listener;

    public FilterGestureDetector(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector receive the rest of the gesture and
                // report flings.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only flings that move further horizontally than vertically count; for example,
                // dx -120 with dy 30 counts. e1 can be null when the detector did not see the down
                // event.
                if (listener != null && e1 != null && Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {
                    // Leftward movement, where the end x is below the start x, gives 1; rightward
                    // movement gives -1.
                    listener.onFilterSwitch(e2.getX() < e1.getX() ? 1 : -1);
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnFilterSwitchListener(OnFilterSwitchListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
