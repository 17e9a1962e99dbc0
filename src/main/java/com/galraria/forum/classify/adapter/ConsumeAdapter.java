/*
 * Lists consume records (title, money, time) with one extra footer row at the end whose look
 * follows a state code: 1103 shows the progress bar, 1104 the load-more text and 1105 the no-more
 * text. Callers fill it with setData for the first page and addData for later pages, and drive the
 * footer through setFooterState. canLoadMore lets a scroll handler ask whether another page should
 * be requested.
 */
package com.galraria.forum.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galraria.forum.R;
import com.galraria.forum.classify.entity.MyConsumeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录(名称、金额、时间),最后一行为底部:1103 加载中,1104 还有更多,1105 已全部加载
 */
public class ConsumeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<MyConsumeEntity.ConsumeItem> data = new ArrayList<>();
    /**
     * Starts at 1104, so the footer offers more and canLoadMore is true before any load.
     */
    private int footerState = 1104;

    public ConsumeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MyConsumeEntity.ConsumeItem> list) {
        data.clear();
        // Clearing and then reusing addData means both paths end with one full
        // notifyDataSetChanged.
        addData(list);
    }

    public void addData(List<MyConsumeEntity.ConsumeItem> list) {
        // An empty list leaves the footer as the only new row.
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // The footer is always the last row, so only that row is rebound; with 3 records it is
        // position 3.
        notifyItemChanged(getItemCount() - 1);
    }

    public boolean canLoadMore() {
        // Only 1104 allows another page; 1103 blocks a second request while loading, and 1105
        // stops paging.
        return footerState == 1104;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the data size is the footer: with 2 records, positions 0 and 1 are
        // type 0 and position 2 is type 1.
        return position == data.size() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(viewType == 1 ? R.layout.item_footer : R.layout.item_consume, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View v = holder.itemView;
        if (position < data.size()) {
            MyConsumeEntity.ConsumeItem item = data.get(position);
            ((TextView) v.findViewById(R.id.tv_title)).setText(item.getTitle());
            ((TextView) v.findViewById(R.id.tv_money)).setText(item.getMoney());
            ((TextView) v.findViewById(R.id.tv_time)).setText(item.getTime());
            // Record rows stop here; the lookups below belong to the footer layout.
            return;
        }
        // For a known state exactly one of these three views is visible; any other code hides all
        // three.
        v.findViewById(R.id.pro_footer).setVisibility(footerState == 1103 ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.tv_footer_loadmore).setVisibility(footerState == 1104 ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.tv_footer_nomore).setVisibility(footerState == 1105 ? View.VISIBLE : View.GONE);
        // The footer layout's retry, loaded-all and empty views stay hidden in this list.
        v.findViewById(R.id.tv_footer_again).setVisibility(View.GONE);
        v.findViewById(R.id.tv_footer_load_all).setVisibility(View.GONE);
        v.findViewById(R.id.rl_pai_reply_empty).setVisibility(View.GONE);
        v.findViewById(R.id.ll_image_empty).setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // One more than the records for the footer, so an empty list still shows one row.
        return data.size() + 1;
    }
}
