/*
 * Shows one statistics row inside a vlayout DelegateAdapter, using a linear layout helper, a
 * single view holder and text built from the entity's browse, publish and share counts through a
 * format string resource. The entity is read on each bind, so changed field values appear on the
 * next rebind.
 */
package com.galraria.forum.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galraria.forum.R;
import com.galraria.forum.classify.entity.ClassifyStatisticsEntity;

/**
 * 分类信息统计(模块 301):浏览、发布与分享次数
 */
public class ClassifyStatisticsAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ClassifyStatisticsEntity entity;

    public ClassifyStatisticsAdapter(Context context, ClassifyStatisticsEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is an empty anonymous subclass because RecyclerView.ViewHolder is abstract.
        // The bind step casts its itemView to TextView, so the layout's root must be a TextView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_classify_statistics, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(context.getString(R.string.classify_statistics, entity.getBrowse(), entity.getPublish(), entity.getShare()));
    }

    @Override
    public int getItemCount() {
        // Exactly one row, whatever the counts are, including when all three are zero.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The same fixed type is returned for every position; it is the module number.
        return 301;
    }
}
