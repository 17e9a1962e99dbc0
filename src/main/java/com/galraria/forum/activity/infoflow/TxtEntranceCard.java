/*
 * A text entrance row whose layout root is the row itself. Each bind empties the row and adds one
 * clickable title per item, and each title opens that item's link.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.view.ViewGroup;

import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.galraria.forum.entity.infoflowmodule.base.ItemEntity;

/**
 * 文字入口:一行平分的文字链接
 */
public class TxtEntranceCard extends InfoFlowCell<InfoFlowTxtEntranceEntity> {

    public TxtEntranceCard(Context context, InfoFlowTxtEntranceEntity entity) {
        super(context, entity, R.layout.item_info_flow_row, 205);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        ViewGroup row = (ViewGroup) holder.itemView;
        // Without clearing, a rebind would append a second set of cells.
        row.removeAllViews();
        for (ItemEntity item : entity.getItems()) {
            // If the root is a LinearLayout, each title gets an equal share of the width.
            addText(row, item.getTitle(), item);
        }
    }
}
