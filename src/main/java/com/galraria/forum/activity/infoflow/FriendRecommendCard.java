/*
 * Binds one recommended-user cell with layout item_info_flow_user. It shows the entity's avatar
 * image and username and sets no click handler, so tapping the cell does nothing here.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;

import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.entity.infoflowmodule.InfoFlowFriendRecommendEntity;

/**
 * 推荐的一位好友:头像和名字
 */
public class FriendRecommendCard extends InfoFlowCell<InfoFlowFriendRecommendEntity> {

    public FriendRecommendCard(Context context, InfoFlowFriendRecommendEntity entity) {
        super(context, entity, R.layout.item_info_flow_user, 122);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        holder.setImageUrl(R.id.sdv_avatar, entity.getAvatar());
        holder.setText(R.id.tv_name, entity.getUsername());
    }
}
