/*
 * Shows icon-and-title entries from its own item list, each opening the item's link with its
 * need_login flag through AppUtils.openDirect. setItems replaces the list wholesale and redraws.
 * Every row reports the same view type given at construction.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.entity.infoflowmodule.base.ItemEntity;
import com.galraria.forum.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片里的图标+文字条目,点击打开其链接;viewType 是该卡片在共用回收池里的键
 */
public class EntryAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private int viewType;
    /**
     * Starts empty, so a new adapter shows nothing until setItems.
     */
    private List<ItemEntity> items = new ArrayList<>();

    public EntryAdapter(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    /**
     * Items are copied into the adapter's own list, so later changes to the caller's list do not
     * show until setItems is called again.
     */
    public void setItems(List<? extends ItemEntity> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is ignored; every entry uses one layout.
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_info_flow_entry, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final ItemEntity item = items.get(position);
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setImageUrl(R.id.simpleDraweeView, item.getImage());
        holder.itemView.setOnClickListener(v -> AppUtils.openDirect(context, item.getDirect(), item.getNeed_login()));
    }
}
