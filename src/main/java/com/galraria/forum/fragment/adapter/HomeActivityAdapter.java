/*
 * Shows activity rows followed by one footer row. The list given to the constructor is kept and
 * changed in place by clear and addData, and setFooterState redraws only the footer.
 */
package com.galraria.forum.fragment.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galraria.forum.R;
import com.galraria.forum.entity.home.HomeActivitysEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表:每个活动一行(标题与时间),末行为页脚(1 加载中,2 没有更多,3 加载失败)
 */
public class HomeActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<HomeActivitysEntity.DataEntity> data;
    private int footerState = 1;

    public HomeActivityAdapter(Context context, List<HomeActivitysEntity.DataEntity> data, Handler handler) {
        this.context = context;
        // A null list is replaced by a new empty one so that clear and addData still work.
        this.data = data == null ? new ArrayList<HomeActivitysEntity.DataEntity>() : data;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addData(List<HomeActivitysEntity.DataEntity> items, int position) {
        // A position past the end appends, e.g. position 10 with 4 items inserts at 4. The whole
        // list is redrawn because several rows may shift.
        data.addAll(Math.min(position, data.size()), items);
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        // Index data.size() is the footer row.
        notifyItemChanged(data.size());
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return data.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(viewType == 0 ? R.layout.item_home_activity : R.layout.item_list_footer, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This position is the footer; any state other than 1 and 2, not only 3, shows the failure
        // text.
        if (position == data.size()) {
            ((TextView) holder.itemView).setText(footerState == 1 ? "正在加载..." : footerState == 2 ? "已经到底了" : "加载失败");
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(data.get(position).getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(data.get(position).getWhen());
    }
}
