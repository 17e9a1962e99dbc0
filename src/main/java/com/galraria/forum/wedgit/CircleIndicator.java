/*
 * A row of small oval dots, one per page; the dot for the selected page is drawn opaque white and
 * the others translucent. bind rebuilds the dots on every call but registers a page-change
 * listener only when it is given a different pager, so rebinding the same pager does not add more
 * listeners. For a cyclic pager the dot count comes from its real item count, and each page
 * position is shifted back by one before a dot is chosen.
 */
package com.galraria.forum.wedgit;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 翻页圆点:setViewPager 每页一个点;setViewPager1 用于首尾多一页的轮播,点数为真实项数
 */
public class CircleIndicator extends LinearLayout {

    private ViewPager pager;
    private boolean cycle;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        bind(viewPager, false);
    }

    public void setViewPager1(CyclePaiViewPager viewPager) {
        bind(viewPager, true);
    }

    private void bind(ViewPager viewPager, boolean cycle) {
        this.cycle = cycle;
        if (pager != viewPager) {
            pager = viewPager;
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    select(position);
                }
            });
        }
        removeAllViews();
        int count = cycle ? ((CyclePaiViewPager) viewPager).getItemCount() : viewPager.getAdapter().getCount();
        // Each dot is 6dp square with a 3dp margin on each side, so neighboring dots sit 6dp
        // apart.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = params.rightMargin = size / 2;
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            addView(dot, params);
        }
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        int count = getChildCount();
        // In cycle mode the padding pages map to real dots. With 3 dots, page 0 gives ((-1 % 3) +
        // 3) % 3 = 2, the last dot, and page 4 gives 0, the first. Adding count again keeps Java's
        // negative remainder in range.
        int current = count == 0 ? 0 : cycle ? ((position - 1) % count + count) % count : position;
        for (int i = 0; i < count; i++) {
            ((GradientDrawable) getChildAt(i).getBackground()).setColor(i == current ? 0xffffffff : 0x80ffffff);
        }
    }
}
