/*
 * Tab strip for a ViewPager. setViewPager builds one equal-width title per adapter page, and
 * clicking a title calls setCurrentItem. A page-change listener recolors the titles and redraws.
 * onDraw paints the indicator bar under the child whose index equals the pager's current item, so
 * tab order must match page order. setTextColor calls updateTabs, which reads the pager, so
 * setViewPager has to run before it.
 */
package com.galraria.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galraria.forum.util.AppUtils;

/**
 * ViewPager 的标签条:每页一个标题,点标题切页,选中页标题变色并在下面画指示线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Holds one TextView per page, in page order.
     */
    private final LinearLayout tabs;
    /**
     * Indicator paint; it starts with a fixed color until setIndicatorColor changes it.
     */
    private final Paint paint = new Paint();
    private ViewPager pager;
    private int textColor = 0xff333333;
    private int unselectTextColor = 0xff999999;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport lets the weight-1 tabs stretch across the full width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Without this, onDraw is skipped for this ViewGroup and no indicator appears.
        setWillNotDraw(false);
        paint.setColor(0xff4ca2ff);
        addView(tabs = new LinearLayout(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Clears the tabs from an earlier call so titles are not duplicated.
        tabs.removeAllViews();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            int pad = AppUtils.dp2px(getContext(), 12);
            tab.setPadding(pad, 0, pad, 0);
            // Copies the loop index into a final local so each click handler keeps its own page.
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share; with 4 pages, each tab gets a
            // quarter of the width.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Keeps the colors and indicator in step however the page changes, not only on tab clicks.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        // Colors the initial selection right away instead of waiting for a page change.
        updateTabs();
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setUnselectTextColor(int color) {
        // Takes effect at the next updateTabs call; nothing is redrawn here.
        unselectTextColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == pager.getCurrentItem() ? textColor : unselectTextColor);
        }
        // Triggers onDraw so the indicator moves under the newly selected tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This is null before setViewPager has run and when the current item has no tab at that
        // index.
        View tab = pager == null ? null : tabs.getChildAt(pager.getCurrentItem());
        if (tab != null) {
            // Draws a bar 2dp tall along the bottom edge, from the tab's left edge to its right
            // edge.
            canvas.drawRect(tab.getLeft(), getHeight() - AppUtils.dp2px(getContext(), 2), tab.getRight(), getHeight(), paint);
        }
    }
}
