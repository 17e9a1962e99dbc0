/*
 * A topic recommendation cell. Each bind gives a new TopicRecommendAdapter the entity's items in a
 * horizontal LinearLayoutManager under the entity's title, sharing inner holders through the pool
 * passed in.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;

/**
 * 话题推荐:标题栏和横向的话题卡
 */
public class TopicRecommendCard extends InfoFlowCell<InfoFlowTopicRecommendEntity> {

    private RecyclerView.RecycledViewPool pool;

    public TopicRecommendCard(Context context, InfoFlowTopicRecommendEntity entity, RecyclerView.RecycledViewPool pool) {
        super(context, entity, R.layout.item_picture_slip, 212);
        this.pool = pool;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        TopicRecommendAdapter adapter = new TopicRecommendAdapter(context);
        adapter.setItems(entity.getItems(), false);
        // direct is null, so the header arrow is hidden; the header shows only when the title is
        // non-empty.
        bindList(holder, entity.getTitle(), null, adapter, new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false), pool);
    }
}
