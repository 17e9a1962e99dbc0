/*
 * Binds one reply cell with layout item_pai_reply: a name line above the reply text.
 */
package com.galraria.forum.activity.Pai.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.galraria.forum.R;
import com.galraria.forum.activity.infoflow.InfoFlowCell;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.entity.pai.newpai.PaiReplyEntity;

/**
 * 动态详情里的一条回复:回复者(回复 被回复者):内容
 */
public class PaiReplyItemAdapter extends InfoFlowCell<PaiReplyEntity> {

    public PaiReplyItemAdapter(Context context, FragmentManager fragmentManager, PaiReplyEntity entity, int type, int postId) {
        super(context, entity, R.layout.item_pai_reply, 1019);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        // With no target user the line is just the replier's name; otherwise both names go into
        // the pai_reply_to format, replier first.
        holder.setText(R.id.tv_name, entity.getTo_user() == null ? entity.getUser().getUsername()
                : context.getString(R.string.pai_reply_to, entity.getUser().getUsername(), entity.getTo_user().getUsername()));
        holder.setText(R.id.tv_content, entity.getContent());
    }
}
