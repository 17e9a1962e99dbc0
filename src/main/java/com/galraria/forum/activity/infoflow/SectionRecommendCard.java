/*
 * A section recommendation cell. Each bind fills a new SectionRecommendAdapter with the entity's
 * items and shows them four per row, sharing inner holders through the given pool.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.entity.infoflowmodule.InfoFlowSectionRecommendEntity;

/**
 * 版块推荐:四列版块
 */
public class SectionRecommendCard extends InfoFlowCell<InfoFlowSectionRecommendEntity> {

    private RecyclerView.RecycledViewPool pool;

    public SectionRecommendCard(Context context, InfoFlowSectionRecommendEntity entity, RecyclerView.RecycledViewPool pool) {
        super(context, entity, R.layout.item_picture_slip, 214);
        this.pool = pool;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        SectionRecommendAdapter adapter = new SectionRecommendAdapter(context);
        adapter.setItems(entity.getItems());
        // Both title and direct are null, so the header bar and its arrow are hidden.
        bindList(holder, null, null, adapter, new GridLayoutManager(context, 4), pool);
    }
}
