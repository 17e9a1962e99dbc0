/*
 * Shows a list of T in one inflated row layout, with an optional single header view placed in
 * front of it. Every count and type check goes through headerCount, so with a header, position 0
 * is type 1 and data item k sits at position k+1. Without a header, positions map straight onto
 * data. Subclasses fill rows in convert, and a click reports the data index, not the adapter
 * position.
 */
package com.galraria.forum.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 单一布局列表适配器基类:可加一个头部,点击条目时回调不含头部的位置
 */
public abstract class BaseItemClickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Inflated for every data row; the header view is used as given and never inflated.
     */
    private final int layoutResId;
    /**
     * Held by reference, not copied, and also handed out by getData, so whoever changes it must
     * notify the adapter.
     */
    private final List<T> data;
    private View headerView;
    private OnItemClickListener listener;

    public BaseItemClickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data;
    }

    protected abstract void convert(BaseViewHolder holder, T item);

    /**
     * Only one header is kept, so a second call replaces the first; the full refresh is needed
     * because every data position shifts by one.
     */
    public void addHeaderView(View header) {
        headerView = header;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the header row and type 0 every data row.
        return position < headerCount() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return headerCount() + data.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header rows reuse the supplied view; data rows inflate layoutResId without attaching it
        // to the parent.
        return new BaseViewHolder(viewType == 1 ? headerView : LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The header needs no binding and gets no click handler.
        if (holder.getItemViewType() == 1) {
            return;
        }
        // Example: with a header, position 3 binds data.get(2) and its click reports 2.
        final int index = position - headerCount();
        convert(holder, data.get(index));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still takes effect.
                if (listener != null) {
                    listener.onItemClick(v, index);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
