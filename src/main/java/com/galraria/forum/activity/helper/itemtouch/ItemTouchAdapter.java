/*
 * Callbacks an adapter implements so dragging can reorder rows and swiping can remove one.
 */
package com.galraria.forum.activity.helper.itemtouch;

import android.support.v7.widget.RecyclerView;

/**
 * 可拖动换位、滑动删除的列表适配器
 */
public interface ItemTouchAdapter {

    void onItemMove(RecyclerView.ViewHolder holder, int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
