/*
 * Fills the base footer list's rows with a met user's nickname and place, and opens that user's
 * home page on tap.
 */
package com.galraria.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.galraria.forum.R;
import com.galraria.forum.activity.My.PersonHomeActivity;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.base.adapter.FooterListAdapter;
import com.galraria.forum.entity.my.MyMeetEntity;

/**
 * 遇见列表:昵称与相遇的地点,点一行打开其主页
 */
public class MyMeetAdapter extends FooterListAdapter<MyMeetEntity.MyMeetData> {

    public MyMeetAdapter(Context context, Handler handler, int type) {
        // Passes null as the initial data to FooterListAdapter.
        super(context, null, handler);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, final MyMeetEntity.MyMeetData item) {
        holder.setText(R.id.tv_title, item.nickname);
        holder.setText(R.id.tv_desc, item.place);
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numeric uid is sent as a string extra named uid, e.g. 42 becomes "42".
                context.startActivity(new Intent(context, PersonHomeActivity.class).putExtra("uid", "" + item.uid));
            }
        });
    }
}
