/*
 * Supplies per-item direction flags for dragging and for swiping, each asked with the list and
 * that item's holder.
 */
package com.miterix.recyclerview_drag.touch;

import android.support.v7.widget.RecyclerView;

/**
 * 提供拖动与滑动方向
 */
public interface FlagsProvider {

    int getDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    int getSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
