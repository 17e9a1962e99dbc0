/*
 * Shows saved classify search keywords, one text row each, and passes the tapped keyword to the
 * listener given at construction. setData replaces the whole list and redraws it.
 */
package com.galraria.forum.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galraria.forum.R;
import com.miterix.dbhelper.model.ClassifySearchHistoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类搜索的历史记录,点一条即以它搜索
 */
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * It must be non-null, since every tap calls it directly.
     */
    private final OnHistoryClickListener listener;
    private final List<ClassifySearchHistoryEntity> data = new ArrayList<>();

    public HistoryAdapter(Context context, int searchFrom, OnHistoryClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<ClassifySearchHistoryEntity> history) {
        data.clear();
        // Items are copied into this adapter's own list, so later changes to the caller's list
        // show only after another setData.
        data.addAll(history);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_classify_search_text, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The keyword is captured per bind, so the click reports the text that the row shows.
        final String kw = data.get(position).getKeyword();
        ((TextView) holder.itemView).setText(kw);
        // The listener is replaced on each bind, so a recycled row never reports the keyword of
        // its earlier position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHistoryClick(kw);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnHistoryClickListener {
        void onHistoryClick(String kw);
    }
}
