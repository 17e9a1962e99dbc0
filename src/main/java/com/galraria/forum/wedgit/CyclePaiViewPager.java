/*
 * In type 1 the adapter is expected to hold itemCount + 2 pages. Whenever scrolling settles on
 * page 0 or on page itemCount + 1, the pager jumps without animation to the matching real page.
 * startCycle posts a runnable that advances one page every 4 seconds and reposts itself; the loop
 * runs only in type 1 and stops when the view detaches.
 */
package com.galraria.forum.wedgit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 轮播:类型 1 时适配器首尾各多一页(第 0 页是最后一项,第 n+1 页是第一项),滑到它们时跳回真实的一页;
 * startCycle 后每 4 秒翻一页
 */
public class CyclePaiViewPager extends ViewPager {

    private static final long INTERVAL = 4000;
    private int itemCount;
    private int pagerType;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            setCurrentItem(getCurrentItem() + 1);
            postDelayed(this, INTERVAL);
        }
    };

    public CyclePaiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE && pagerType == 1) {
                    if (getCurrentItem() == 0) {
                        // Example with 3 items: settling on page 0 jumps to page 3, the last real
                        // item, and settling on page 4 jumps to page 1, the first.
                        setCurrentItem(itemCount, false);
                    } else if (getCurrentItem() == itemCount + 1) {
                        setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setPagerType(int pagerType) {
        this.pagerType = pagerType;
        // Type 1 starts on page 1, because page 0 is padding.
        setCurrentItem(pagerType == 1 ? 1 : 0, false);
    }

    public void startCycle() {
        // Removes any pending advance first, so repeated calls never run two loops at once.
        removeCallbacks(next);
        if (pagerType == 1) {
            postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
