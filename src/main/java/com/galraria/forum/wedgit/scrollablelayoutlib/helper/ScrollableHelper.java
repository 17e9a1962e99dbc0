/*
 * Keeps the current page so ScrollableLayout can ask whether it sits at its top.
 */
package com.galraria.forum.wedgit.scrollablelayoutlib.helper;

import android.view.View;

/**
 * 记住当前页面,回答它是否已滚到顶
 */
public class ScrollableHelper {

    private ScrollableContainer container;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    public boolean isTop() {
        View view = container == null ? null : container.getScrollableView();
        // No page, or no view, counts as top, so the header can still be pulled back.
        return view == null || !view.canScrollVertically(-1);
    }
}
