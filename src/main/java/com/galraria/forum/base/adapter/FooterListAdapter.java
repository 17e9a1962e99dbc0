/*
 * Pages a list of E with one extra footer row always at the end, so getItemCount is items.size()+1
 * and the footer sits at index items.size(). Data rows inflate item_text_row and are filled by
 * bindItem. The footer inflates item_footer and is drawn from footerState through
 * BaseViewHolder.bindFooter, using the Handler given at construction. Callers append pages with
 * addData, replace everything with setData, and move the footer between states with
 * setFooterState.
 */
package com.galraria.forum.base.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galraria.forum.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表:各行之后一个列表尾(类型 1203),尾的状态见 {@link BaseViewHolder#bindFooter}
 */
public abstract class FooterListAdapter<E> extends RecyclerView.Adapter<BaseViewHolder> {

    protected final Context context;
    private final Handler handler;
    private final List<E> items;
    /**
     * Starts in the "can load more" state.
     */
    private int footerState = 1104;

    public FooterListAdapter(Context context, List<E> items, Handler handler) {
        this.context = context;
        // A null list is replaced by an empty one so size and addAll never see null; a non-null
        // list is used and changed in place.
        this.items = items == null ? new ArrayList<E>() : items;
        this.handler = handler;
    }

    protected abstract void bindItem(BaseViewHolder holder, E item);

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 items, positions 0–4 are type 1204 rows and position 5 is the 1203
        // footer.
        return position == items.size() ? 1203 : 1204;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(viewType == 1203 ? R.layout.item_footer : R.layout.item_text_row, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) == 1203) {
            holder.bindFooter(footerState, handler);
        } else {
            bindItem(holder, items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    public void setFooterState(int state) {
        footerState = state;
        // Only the footer row, at index items.size(), is redrawn.
        notifyItemChanged(items.size());
    }

    public void setData(List<E> data) {
        // Clears before appending; addData then issues the single full refresh.
        items.clear();
        addData(data);
    }

    public void addData(List<E> data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }
}
