/*
 * Binds each balance record to two text lines: the reason with its amount, then the record time.
 */
package com.galraria.forum.fragment.adapter;

import android.content.Context;
import android.os.Handler;

import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.base.adapter.FooterListAdapter;
import com.galraria.forum.entity.my.MyRewardBalanceEntity;
import com.galraria.forum.util.DateUtils;

/**
 * 打赏余额明细:事由、金额与时间
 */
public class RewardBalanceAdapter extends FooterListAdapter<MyRewardBalanceEntity.BalanceData> {

    public RewardBalanceAdapter(Context context, Handler handler, int type) {
        super(context, null, handler);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, MyRewardBalanceEntity.BalanceData item) {
        holder.setText(R.id.tv_title, item.title + "  " + item.amount);
        // item.time is handed to DateUtils.formatDate with a pattern precise to the minute.
        holder.setText(R.id.tv_desc, DateUtils.formatDate(item.time, "yyyy-MM-dd HH:mm"));
    }
}
