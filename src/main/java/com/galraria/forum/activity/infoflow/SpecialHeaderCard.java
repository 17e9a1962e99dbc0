/*
 * The header row of a special block. It shows the entity's title in item_info_flow_text, and a tap
 * opens its direct link with needLogin false.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;

import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.entity.infoflowmodule.InfoFlowSpecialEntity;

/**
 * 专题块的标题,点击打开专题
 */
public class SpecialHeaderCard extends InfoFlowCell<InfoFlowSpecialEntity> {

    public SpecialHeaderCard(Context context, InfoFlowSpecialEntity entity) {
        super(context, entity, R.layout.item_info_flow_text, 115);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        holder.setText(R.id.tv_title, entity.getTitle());
        openOnClick(holder.itemView, entity.getDirect(), false);
    }
}
