/*
 * A login prompt row with a fixed dummy entity of 0. Binding only wires the button to start
 * LoginActivity from the cell's context.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.content.Intent;

import com.galraria.forum.R;
import com.galraria.forum.activity.LoginActivity;
import com.galraria.forum.base.adapter.BaseViewHolder;

/**
 * 未登录时好友动态的位置:提示登录,点按钮去登录
 */
public class LoginPromptAdapter extends InfoFlowCell<Integer> {

    public LoginPromptAdapter(Context context) {
        super(context, 0, R.layout.item_info_flow_login_prompt, 1015);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        holder.getView(R.id.btn_login).setOnClickListener(v -> context.startActivity(new Intent(context, LoginActivity.class)));
    }
}
