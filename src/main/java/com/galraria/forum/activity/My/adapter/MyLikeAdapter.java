/*
 * Binds each liked user's nickname and level name into a footer list row, and makes the whole row
 * open that user's PersonHomeActivity.
 */
package com.galraria.forum.activity.My.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.galraria.forum.activity.My.PersonHomeActivity;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.base.adapter.FooterListAdapter;
import com.galraria.forum.entity.my.MyLikeEntity;

import java.util.List;

/**
 * 喜欢列表:昵称与等级,点一行打开其主页
 */
public class MyLikeAdapter extends FooterListAdapter<MyLikeEntity.MyLikeData> {

    public MyLikeAdapter(Context context, List<MyLikeEntity.MyLikeData> items, Handler handler) {
        super(context, items, handler);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, final MyLikeEntity.MyLikeData item) {
        holder.setText(com.galraria.forum.R.id.tv_title, item.nickname);
        holder.setText(com.galraria.forum.R.id.tv_desc, item.u_level_name);
        // The listener is set again on every bind, so a recycled row always opens the user it
        // currently shows.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uid goes as a String extra, built by concatenating it with an empty string.
                context.startActivity(new Intent(context, PersonHomeActivity.class).putExtra("uid", "" + item.uid));
            }
        });
    }
}
