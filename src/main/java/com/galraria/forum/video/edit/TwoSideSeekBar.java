/*
 * Draws a yellow frame between two draggable handles over a row of thumbnails and turns their
 * pixel positions into a crop span, one grid per second. A touch down pauses playback, a move
 * clamps the handle nearer the touch, and a release reports both positions. startProgress replays
 * the span in a loop on the view's queue.
 */
package com.galraria.forum.video.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪条:盖在缩略图行上的两个把手,一格缩略图为一秒;把手之间即要留下的一段,
 * 默认最长 10 秒(网页选视频时另给上限);播放时反复从左把手处重播这一段
 */
public class TwoSideSeekBar extends View {

    public interface OnVideoStateChangeListener {
        void onPositionChange(float leftPos, float rightPos);

        void onPauseVideo();

        void onReplayVideo();
    }

    /**
     * Ten grids fill the width by default, each standing for 1000 ms.
     */
    private final int mDefaultTotalDuration = 10, durationPerGrid = 1000;
    private final int padding, singleWidth, singleHeight;
    private final Paint paint = new Paint();
    private int maxDuration = mDefaultTotalDuration;
    private float left, right;
    private float videoEnd = Float.MAX_VALUE;
    private boolean draggingLeft;
    private OnVideoStateChangeListener listener;
    private final Runnable replay = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onReplayVideo();
            }
            // Waits the span's length before the next replay, but never less than one grid; a 450
            // px span at 90 px grids waits 5000 ms.
            postDelayed(this, Math.max(getCropTime(), durationPerGrid));
        }
    };

    public TwoSideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        padding = (int) (30 * density);
        // Grids divide the screen width, not the view's: a 1080 px screen at density 3 has 90 px
        // padding and 90 px grids.
        singleWidth = (getResources().getDisplayMetrics().widthPixels - 2 * padding) / mDefaultTotalDuration;
        singleHeight = (int) (50 * density);
        left = padding;
        right = padding + mDefaultTotalDuration * singleWidth;
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(4 * density);
    }

    public int getmDefaultTotalDuration() {
        return mDefaultTotalDuration;
    }

    public int getDurationPerGrid() {
        return durationPerGrid;
    }

    public int getSingleWidth() {
        return singleWidth;
    }

    public int getSingleHeight() {
        return singleHeight;
    }

    /** 视频总秒数:短于默认时长时右把手停在视频结尾 */
    public void setTotalDuration(int totalSeconds) {
        setTotalAndMaxDuration(totalSeconds, mDefaultTotalDuration);
    }

    public void setTotalAndMaxDuration(int totalSeconds, int maxSeconds) {
        // A 6 s video with no limit given yields min(6, 10) = 6, and the right handle is put 6
        // grids past the current left handle.
        maxDuration = Math.min(totalSeconds, maxSeconds > 0 ? maxSeconds : mDefaultTotalDuration);
        videoEnd = padding + (float) totalSeconds * singleWidth;
        right = left + maxDuration * singleWidth;
        invalidate();
    }

    /** 两把手之间的毫秒数 */
    public long getCropTime() {
        return (long) ((right - left) / singleWidth * durationPerGrid);
    }

    public void setOnVideoStateChangeListener(OnVideoStateChangeListener listener) {
        this.listener = listener;
    }

    public void startProgress() {
        // Removing first keeps a second start from running two loops; the first replay follows at
        // once.
        removeCallbacks(replay);
        post(replay);
    }

    public void stopProgress() {
        removeCallbacks(replay);
    }

    public void release() {
        stopProgress();
        listener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The handle nearer the touch is dragged, and an exact tie goes to the right one.
                draggingLeft = Math.abs(x - left) < Math.abs(x - right);
                if (listener != null) {
                    listener.onPauseVideo();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // 两把手至少隔一格,至多隔最长时长
                if (draggingLeft) {
                    left = Math.max(padding, Math.min(x, right - singleWidth));
                    // With 90 px grids and a 6 s limit, moving left from 180 to 90 pulls right
                    // back from 720 to 630.
                    right = Math.min(right, left + maxDuration * singleWidth);
                } else {
                    // Right stays at least one grid after left, at most maxDuration grids after
                    // it, and never past the video end.
                    right = Math.min(videoEnd, Math.min(left + maxDuration * singleWidth, Math.max(x, left + singleWidth)));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    // Positions are reported in view pixels, and only on release, not during the
                    // drag.
                    listener.onPositionChange(left, right);
                }
                return true;
            default:
                // Other actions, cancel included, fall to the base class and report no position.
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawLine(left, 0, left, getHeight(), paint);
        canvas.drawLine(right, 0, right, getHeight(), paint);
        canvas.drawLine(left, 0, right, 0, paint);
        canvas.drawLine(left, getHeight(), right, getHeight(), paint);
    }
}
