/*
 * Sizes a divider row from its style number, which is the cell's entity.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;

import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.util.AppUtils;

/**
 * 模块间的分隔:样式 1 为细线,2、3 为 10dp、15dp 的间隔
 */
public class DividerCell extends InfoFlowCell<Integer> {

    public DividerCell(Context context, int style) {
        super(context, style, R.layout.item_info_flow_divider, 3000);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        // Any style other than 1 is multiplied by 5, so 4 would give 20dp and 0 a zero-height row.
        holder.itemView.getLayoutParams().height = AppUtils.dp2px(context, entity == 1 ? 1 : 5 * entity);
    }
}
