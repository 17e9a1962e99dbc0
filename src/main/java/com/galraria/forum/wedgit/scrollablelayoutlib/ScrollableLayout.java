/*
 * Container whose header collapses. Scrolling the layout itself moves the header out of view, and
 * touch moves are taken here whenever the header can still move. ScrollableHelper reports whether
 * the current page is at its top. Every scroll is clamped to the header's height and passed to the
 * listener.
 */
package com.galraria.forum.wedgit.scrollablelayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.galraria.forum.wedgit.scrollablelayoutlib.helper.ScrollableHelper;

/**
 * 竖排布局,第一个子视图是头部:上推时先把头部推走(其后的标签停在顶上),再交给当前页面滚动;
 * 下拉时当前页面到顶后再把头部拉回
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper helper = new ScrollableHelper();
    private OnScrollListener onScrollListener;
    private int maxY;
    private float lastY;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The header height is the scroll range. With a 1000 px view and a 300 px header, the
        // children are measured in 1300 px and the layout scrolls from 0 to 300.
        maxY = getChildAt(0).getMeasuredHeight();
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // 多量出头部的高度,头部推走后下面的页面正好占满
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // A positive dy means the finger moved up; lastY is refreshed on every event, so each
            // move scrolls only by its own step.
            int dy = (int) (lastY - y);
            // Upward moves go to the header until it is gone; downward moves bring it back only
            // once the page is at its top. Moves taken here skip super, so children never receive
            // them.
            if (dy > 0 && getScrollY() < maxY || dy < 0 && getScrollY() > 0 && helper.isTop()) {
                scrollBy(0, dy);
                lastY = y;
                return true;
            }
        }
        lastY = y;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return direction < 0 ? getScrollY() > 0 || !helper.isTop() : getScrollY() < maxY;
    }

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy ends up here as well, so touch scrolling never goes past either end, and the
        // listener gets the clamped value.
        y = Math.max(0, Math.min(y, maxY));
        super.scrollTo(x, y);
        if (onScrollListener != null) {
            onScrollListener.onScroll(y, maxY);
        }
    }

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }
}
