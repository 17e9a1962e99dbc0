/*
 * Callback fired once for each detected double tap; it carries no event details.
 */
package com.galraria.forum.wedgit.doubleclick;

/**
 * 双击回调
 */
public interface DoubleClickListener {

    void onDoubleClick();
}
