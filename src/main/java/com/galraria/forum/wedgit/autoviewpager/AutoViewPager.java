/*
 * A ViewPager that advances one page every 4 seconds while attached to a window and pauses while
 * the user touches it. A java.util.Timer fires on its own thread and only posts scrollRunnable to
 * a Handler, so page changes happen on the thread that built the view. startAutoScroll first calls
 * stopAutoScroll, and attaching, detaching and touch events start and stop the timer. release
 * stops it and drops the attach listener, so later attaching no longer restarts it. When the
 * adapter is a BannerPagerAdapter, it is kept so that the real item count can be checked.
 */
package com.galraria.forum.wedgit.autoviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class AutoViewPager extends ViewPager {
    private Timer timer;
    private int currentPosition;
    /**
     * Handler() binds to the Looper of the constructing thread, so posted runnables run there
     * rather than on the Timer thread.
     */
    private MainHandler handler = new MainHandler();
    private BannerPagerAdapter autoAdapter;
    private View.OnAttachStateChangeListener attachListener;
    private OnRestartListener restartListener;

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            currentPosition = getCurrentItem();
            if (getAdapter() != null) {
                // Wraps to the first page after the last; with a BannerPagerAdapter the count is
                // Integer.MAX_VALUE, so the wrap happens only at position Integer.MAX_VALUE - 1.
                if (currentPosition == getAdapter().getCount() - 1)
                    currentPosition = 0;
                else {
                    currentPosition++;
                }
                setCurrentItem(currentPosition);
            }
        }
    };

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public AutoViewPager(Context context) {
        super(context);
        initAttachListener();
    }

    /**
     * Constructor that is called when inflating a view from XML.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttachListener();
    }

    private void initAttachListener() {
        attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                startAutoScroll();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Reading getRealCount here means a BannerPagerAdapter must be set whenever a
                // restart listener is registered; the listener receives the real index shown at
                // detach.
                stopAutoScroll();
                if (restartListener != null && autoAdapter.getRealCount() > 0)
                    restartListener.onCurrentPositionChanged(autoAdapter.getRealPosition());
            }
        };
        addOnAttachStateChangeListener(attachListener);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter type leaves autoAdapter unchanged, so the real-count checks keep using
        // the previous value or are skipped when it is null.
        if (adapter instanceof BannerPagerAdapter)
            autoAdapter = (BannerPagerAdapter) adapter;
    }

    public void startAutoScroll() {
        // 防止重复操作
        stopAutoScroll();
        // With zero or one real item there is nothing to cycle, so no timer is started.
        if (autoAdapter != null && autoAdapter.getRealCount() <= 1)
            return;
        if (timer == null) {
            // A cancelled Timer cannot schedule again, which is why stopAutoScroll nulls it and a
            // fresh one is made here.
            timer = new Timer();
        }
        // The first step comes after 4000 ms, then one every 4000 ms.
        timer.schedule(new AutoScrollTask(), 4000, 4000);
    }

    public BannerPagerAdapter getAutoAdapter() {
        return autoAdapter;
    }

    public void stopAutoScroll() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void release() {
        stopAutoScroll();
        removeOnAttachStateChangeListener(attachListener);
    }

    public void resumeAutoScroll() {
        startAutoScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means a single banner never captures swipes, leaving them to child views
        // and parents.
        if (autoAdapter != null && autoAdapter.getRealCount() <= 1) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Holding or dragging stops the timer, and lifting or cancelling restarts it, so the next
        // automatic step comes a full 4000 ms after release.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;

            case MotionEvent.ACTION_MOVE:
                stopAutoScroll();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resumeAutoScroll();
                break;
        }

        return super.onTouchEvent(ev);
    }

    private static final class MainHandler extends Handler {
        public MainHandler() {

        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    public interface OnRestartListener {
        public void onCurrentPositionChanged(int currentPosition);
    }

    private class AutoScrollTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread, so it only hands the page change to the handler.
            handler.post(scrollRunnable);
        }
    }

    public void setOnRestartListener(OnRestartListener listener) {
        restartListener = listener;
    }
}
