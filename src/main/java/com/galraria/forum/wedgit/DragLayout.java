/*
 * Slides the second child horizontally over the first to open or close a side panel, moving it up
 * to 80% of the layout width. A drag is intercepted once the horizontal move passes the touch
 * slop, and the child then follows the finger within that range. On release the child animates
 * open if it is past half the range and closed otherwise. status is Drag while a finger or
 * animation moves the child and becomes Open or Close when the animation ends. The listener gets
 * the drag fraction on each step and onOpen or onClose at the end.
 */
package com.galraria.forum.wedgit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 左侧栏布局:第一个子视图是侧栏,第二个是主界面;打开时主界面右移露出侧栏,可拖动时随手指滑动
 */
public class DragLayout extends FrameLayout {

    public enum Status {
        Drag, Open, Close
    }

    public interface DragListener {
        void onOpen();

        void onDrag(float percent);

        void onClose();
    }

    private DragListener dragListener;
    private Status status = Status.Close;
    private boolean canDrag = true;
    /**
     * Touch X and child translation are captured at ACTION_DOWN, so a move is applied as an offset
     * from wherever the child already was.
     */
    private float downX, downTranslation;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View main() {
        return getChildAt(1);
    }

    private int range() {
        return (int) (getWidth() * 0.8f);
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    public void setIsCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public Status getStatus() {
        return status;
    }

    public void open() {
        slideTo(range());
    }

    public void close() {
        slideTo(0);
    }

    private void slideTo(final float x) {
        status = Status.Drag;
        // The update listener reports progress during the 250 ms animation. The end action picks
        // Open or Close from the target, so slideTo(0) ends as Close.
        main().animate().translationX(x).setDuration(250).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dispatchDrag();
            }
        }).withEndAction(new Runnable() {
            @Override
            public void run() {
                status = x > 0 ? Status.Open : Status.Close;
                if (dragListener == null) {
                    return;
                }
                if (x > 0) {
                    dragListener.onOpen();
                } else {
                    dragListener.onClose();
                }
            }
        });
    }

    private void dispatchDrag() {
        // Skipped while the width is 0, which would mean dividing by zero.
        if (dragListener != null && range() > 0) {
            dragListener.onDrag(main().getTranslationX() / range());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downTranslation = main().getTranslationX();
        }
        // Only a move past the touch slop is taken from the children, so taps still reach them.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canDrag) {
            return super.onTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            status = Status.Drag;
            // Example: a width of 1000 gives a range of 800. Starting closed and moving 300px
            // right sets the translation to 300, which is a fraction of 0.375. Released there, the
            // child closes because 300 is not past 400.
            main().setTranslationX(Math.max(0, Math.min(range(), downTranslation + ev.getX() - downX)));
            dispatchDrag();
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (main().getTranslationX() > range() / 2) {
                open();
            } else {
                close();
            }
        }
        return true;
    }
}
