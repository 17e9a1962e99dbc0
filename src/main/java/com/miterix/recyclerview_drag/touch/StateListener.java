/*
 * Reports an item's drag or swipe state changes together with its view holder.
 */
package com.miterix.recyclerview_drag.touch;

import android.support.v7.widget.RecyclerView;

/**
 * 条目拖动状态变化的回调;0 为空闲
 */
public interface StateListener {

    void onStateChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
