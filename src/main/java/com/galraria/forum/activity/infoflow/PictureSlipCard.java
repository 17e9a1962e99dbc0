/*
 * A horizontal picture slip. Each bind gives a new PictureSlipAdapter the entity's items and shows
 * it in a horizontal LinearLayoutManager under the entity's title. Inner holders are shared
 * through the pool passed in.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.entity.infoflowmodule.InfoFlowPictureSlipEntity;

/**
 * 图片横滑:标题栏和横向的图片卡
 */
public class PictureSlipCard extends InfoFlowCell<InfoFlowPictureSlipEntity> {

    private RecyclerView.RecycledViewPool pool;

    public PictureSlipCard(Context context, InfoFlowPictureSlipEntity entity, RecyclerView.RecycledViewPool pool) {
        super(context, entity, R.layout.item_picture_slip, 202);
        this.pool = pool;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        PictureSlipAdapter adapter = new PictureSlipAdapter(context);
        adapter.setItems(entity.getItems(), false);
        // direct is null, so the header arrow stays hidden; the header shows only when the title
        // is non-empty.
        bindList(holder, entity.getTitle(), null, adapter, new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false), pool);
    }
}
