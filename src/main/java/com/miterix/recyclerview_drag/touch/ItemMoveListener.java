/*
 * Callbacks for moving an item between positions and for removing one.
 */
package com.miterix.recyclerview_drag.touch;

/**
 * 拖动移动与滑动删除的回调
 */
public interface ItemMoveListener {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
