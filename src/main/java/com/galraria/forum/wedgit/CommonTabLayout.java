/*
 * A tab strip bound to a ViewPager. setViewPager builds one equal-width text tab per adapter page,
 * titled from the adapter, makes each tab switch to its page when clicked, and listens for page
 * changes so it can call setCurrentTab. setCurrentTab recolors every tab and requests a redraw,
 * and onDraw then paints a 4-pixel indicator bar along the bottom under the current tab. The color
 * setters take effect at once because they end in setCurrentTab or invalidate.
 */
package com.galraria.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * ViewPager 的标签栏:每页一个标签(页标题),选中的标签用选中色并在其下画指示条;点标签翻到该页
 */
public class CommonTabLayout extends LinearLayout {

    private ViewPager viewPager;
    private int currentTab;
    private int indicatorColor = 0xff2d8cf0;
    private int textSelectColor = 0xff2d8cf0;
    private int textUnselectColor = 0xff666666;
    private boolean isFirstDraw;
    private final Paint paint = new Paint();

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Clears earlier tabs so that each child index matches its adapter position.
        removeAllViews();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the field rather than the parameter, so a click acts on whichever pager
                    // was bound last.
                    CommonTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            // A width of 0 with weight 1 splits the strip evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }
        });
        // Syncs the colors with the pager's current page, because onPageSelected fires only on
        // later changes.
        setCurrentTab(viewPager.getCurrentItem());
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
        }
        invalidate();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** 为 true 时下一次绘制不画指示条(页面尚未布局好) */
    public void setIsFirstDraw(boolean isFirstDraw) {
        this.isFirstDraw = isFirstDraw;
    }

    public void setTitles(List<String> titles) {
        // Updates only as many tabs as exist. Extra titles are ignored, and tabs beyond the end of
        // the list keep their current text.
        for (int i = 0; i < titles.size() && i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setText(titles.get(i));
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
        setCurrentTab(currentTab);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips the bar exactly once after setIsFirstDraw(true), then clears the flag so that the
        // next draw shows it.
        if (isFirstDraw) {
            isFirstDraw = false;
            return;
        }
        // getChildAt returns null for an index outside the tabs, so no bar is drawn while no tab
        // exists at that index.
        View tab = getChildAt(currentTab);
        if (tab != null) {
            paint.setColor(indicatorColor);
            canvas.drawRect(tab.getLeft(), getHeight() - 4, tab.getRight(), getHeight(), paint);
        }
    }
}
