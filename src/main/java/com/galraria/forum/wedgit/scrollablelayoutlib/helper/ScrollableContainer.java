/*
 * Page that exposes the view ScrollableHelper checks for its top position.
 */
package com.galraria.forum.wedgit.scrollablelayoutlib.helper;

import android.view.View;

/**
 * 放在 ScrollableLayout 里、自己能竖向滚动的页面
 */
public interface ScrollableContainer {
    View getScrollableView();
}
