/*
 * Binds one post from InfoFlowPaiEntity: avatar, name, formatted time, content, image grid and a
 * like/reply count line. Tapping the row starts PaiDetailActivity with the post id. "More" opens
 * OptionDialog for that user and post with the caller's listener.
 */
package com.galraria.forum.activity.infoflow.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.util.SparseBooleanArray;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.galraria.forum.R;
import com.galraria.forum.activity.Pai.PaiDetailActivity;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.galraria.forum.util.DateUtils;
import com.galraria.forum.wedgit.dialog.OptionDialog;

/**
 * 一条动态:发布者、时间、内容、图片、赞数与回复数,点开(点图也是)详情,"更多"打开操作菜单
 */
public class PaiHolder extends BaseViewHolder {

    public PaiHolder(View itemView) {
        super(itemView);
    }

    public void bind(Context context, InfoFlowPaiEntity entity, int offsetTotal, FragmentManager fragmentManager, DelegateAdapter host,
                     OptionDialog.OptionDialogListener listener, SparseBooleanArray checkedStates, BannerHolder.OnItemClickListener itemClickListener) {
        setImageUrl(R.id.sdv_avatar, entity.getAvatar());
        setText(R.id.tv_name, entity.getUsername());
        // The time is turned into a string before DateUtils formats it as yyyy-MM-dd HH:mm.
        setText(R.id.tv_time, DateUtils.formatDate("" + entity.getTime(), "yyyy-MM-dd HH:mm"));
        setText(R.id.tv_content, entity.getContent());
        setImageUrls(R.id.gl_photos, entity.getImages());
        // Both counts go into the pai_hot_counts format string, likes first.
        setText(R.id.tv_counts, context.getString(R.string.pai_hot_counts, entity.getLike_num(), entity.getReply_num()));
        // The id is put as a String, so the receiver must read it with getStringExtra.
        itemView.setOnClickListener(v -> context.startActivity(new Intent(context, PaiDetailActivity.class).putExtra("id", "" + entity.getId())));
        getView(R.id.tv_more).setOnClickListener(v -> OptionDialog.show(context, entity.getUser_id(), entity.getId(), listener));
    }
}
