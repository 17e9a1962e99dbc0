/*
 * A user header cell that binds the avatar URL, username and level name from the entity. The row
 * click checks login state at tap time, not bind time.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;

import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.entity.infoflowmodule.InfoFlowUserHeaderEntity;
import com.galraria.forum.util.AdJumpHelper;
import com.miterix.dbhelper.user.LoginManager;

/**
 * 个人中心头部:头像、名字(游客为"登录/注册")与等级;游客点击去登录
 */
public class UserHeaderCell extends InfoFlowCell<InfoFlowUserHeaderEntity> {

    public UserHeaderCell(Context context, InfoFlowUserHeaderEntity entity) {
        super(context, entity, R.layout.item_info_flow_user, 132);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        holder.setImageUrl(R.id.sdv_avatar, entity.getAvatar());
        holder.setText(R.id.tv_name, entity.getUsername());
        holder.setText(R.id.tv_desc, entity.getLevel_name());
        holder.itemView.setOnClickListener(v -> {
            // Only guests are sent to login; a tap by a logged-in user does nothing.
            if (!LoginManager.getInstance().isLogin()) {
                AdJumpHelper.goToLogin();
            }
        });
    }
}
