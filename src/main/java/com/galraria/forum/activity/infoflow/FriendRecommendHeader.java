/*
 * Binds a text cell whose entity is the fixed title 推荐好友, set into tv_title on each bind.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;

import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;

/**
 * 好友推荐上方的标题
 */
public class FriendRecommendHeader extends InfoFlowCell<String> {

    public FriendRecommendHeader(Context context) {
        // The title is fixed here, not taken from server data.
        super(context, "推荐好友", R.layout.item_info_flow_text, 1220);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        holder.setText(R.id.tv_title, entity);
    }
}
