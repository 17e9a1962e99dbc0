/*
 * The footer row of a special block. It shows the fixed text "查看更多" in item_info_flow_text, and a
 * row click opens the entity's direct link with needLogin false.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;

import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.entity.infoflowmodule.InfoFlowSpecialEntity;

/**
 * 专题块的底部:"查看更多"打开专题
 */
public class SpecialFooterCard extends InfoFlowCell<InfoFlowSpecialEntity> {

    public SpecialFooterCard(Context context, InfoFlowSpecialEntity entity) {
        // It shares its layout with SpecialHeaderCard but uses view type 1150 instead of 115.
        super(context, entity, R.layout.item_info_flow_text, 1150);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        holder.setText(R.id.tv_title, "查看更多");
        openOnClick(holder.itemView, entity.getDirect(), false);
    }
}
