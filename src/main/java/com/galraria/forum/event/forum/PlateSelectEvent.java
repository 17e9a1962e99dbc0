/*
 * Immutable: order names the sort tab, and scrollToTop tells the receiver to only scroll back up
 * when true or to reload when false.
 */
package com.galraria.forum.event.forum;

/**
 * 全部版块页选中(重新加载)或再次点击(回到顶部)某个排序的标签
 */
public class PlateSelectEvent {

    private final String order;
    private final boolean scrollToTop;

    public PlateSelectEvent(String order, boolean scrollToTop) {
        this.order = order;
        this.scrollToTop = scrollToTop;
    }

    public String getOrder() {
        return order;
    }

    public boolean isScrollToTop() {
        return scrollToTop;
    }
}
