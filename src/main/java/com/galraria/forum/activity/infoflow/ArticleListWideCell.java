/*
 * Binds a wide info-flow article cell from one InfoFlowListEntity: image, title and summary. The
 * whole row opens the entity's direct link through the inherited openOnClick.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;

import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.entity.infoflowmodule.InfoFlowListEntity;

/**
 * 宽图帖子:大图在上,标题、摘要在下
 */
public class ArticleListWideCell extends InfoFlowCell<InfoFlowListEntity> {

    public ArticleListWideCell(Context context, InfoFlowListEntity entity) {
        super(context, entity, R.layout.item_info_flow_wide, 113);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        holder.setImageUrl(R.id.sdv_image, entity.getImage());
        holder.setText(R.id.tv_title, entity.getTitle());
        holder.setText(R.id.tv_desc, entity.getDesc());
        // need_login is passed along with the link for the inherited handler to use.
        openOnClick(holder.itemView, entity.getDirect(), entity.getNeed_login());
    }
}
