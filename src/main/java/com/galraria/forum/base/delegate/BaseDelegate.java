/*
 * Base for vlayout section adapters that expose their card data through getItem and bind through a
 * three-argument onBindViewHolder that also receives the offset.
 */
package com.galraria.forum.base.delegate;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;

/**
 * vlayout 卡片基类:T 为卡片数据(getItem),绑定统一走 onBindViewHolder(holder, position, offsetTotal)
 */
public abstract class BaseDelegate<T, VH extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<VH> {

    public abstract T getItem();

    public abstract void onBindViewHolder(VH holder, int position, int offsetTotal);

    /**
     * Left empty so subclasses implement only the offset-aware overload, which
     * onBindViewHolderWithOffset below forwards to.
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {
    }

    @Override
    protected void onBindViewHolderWithOffset(VH holder, int position, int offsetTotal) {
        onBindViewHolder(holder, position, offsetTotal);
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }
}
