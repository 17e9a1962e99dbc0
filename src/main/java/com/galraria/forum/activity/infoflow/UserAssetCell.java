/*
 * An asset row that is rebuilt on each bind like TxtEntranceCard. Each cell shows the item's desc
 * above its title on two lines.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.view.ViewGroup;

import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.galraria.forum.entity.infoflowmodule.InfoFlowUserAssetEntity;

/**
 * 个人资产:一行平分的数值(desc)与名称(title)
 */
public class UserAssetCell extends InfoFlowCell<InfoFlowUserAssetEntity> {

    public UserAssetCell(Context context, InfoFlowUserAssetEntity entity) {
        super(context, entity, R.layout.item_info_flow_row, 133);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        ViewGroup row = (ViewGroup) holder.itemView;
        // Clearing keeps a rebind from doubling the cells.
        row.removeAllViews();
        for (InfoFlowListEntity item : entity.getItems()) {
            // Example: desc "12" and title "Coins" give "12\nCoins"; a null desc would print as
            // "null".
            addText(row, item.getDesc() + "\n" + item.getTitle(), item);
        }
    }
}
