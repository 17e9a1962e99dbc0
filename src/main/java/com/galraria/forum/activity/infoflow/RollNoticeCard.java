/*
 * A rolling notice cell. Each bind clears the ViewFlipper, adds one clickable title per item and
 * starts flipping.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.widget.ViewFlipper;

import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.entity.infoflowmodule.InfoFlowRollNoticeEntity;
import com.galraria.forum.entity.infoflowmodule.base.ItemEntity;

/**
 * 滚动公告:各条标题轮流显示,点击打开当前这条
 */
public class RollNoticeCard extends InfoFlowCell<InfoFlowRollNoticeEntity> {

    public RollNoticeCard(Context context, InfoFlowRollNoticeEntity entity) {
        super(context, entity, R.layout.item_info_flow_roll_notice, 206);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        ViewFlipper flipper = (ViewFlipper) holder.getView(R.id.viewFlipper);
        // Clearing first keeps rebinds from piling up duplicate children.
        flipper.removeAllViews();
        for (ItemEntity item : entity.getItems()) {
            // A ViewFlipper is not a LinearLayout, so addText gives each title match-parent width.
            addText(flipper, item.getTitle(), item);
        }
        flipper.startFlipping();
    }
}
