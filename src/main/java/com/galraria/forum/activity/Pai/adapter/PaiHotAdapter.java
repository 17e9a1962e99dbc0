/*
 * Backs a staggered grid of hot posts held in a caller-supplied list, plus one footer at index
 * data.size(). Callers append pages with addData, drive the footer with setFooterState, and patch
 * like and reply counts in place with updateZan and updateItem. Those two change the models
 * without notifying, so the new counts show only once rows are rebound, as onResume does.
 */
package com.galraria.forum.activity.Pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galraria.forum.R;
import com.galraria.forum.activity.Pai.PaiDetailActivity;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.entity.pai.Pai_WeekorMonthHotEntity;
import com.galraria.forum.entity.pai.newpai.PaiReplyEntity;

import java.util.List;

/**
 * 热门动态的两列网格:每格内容、作者、赞数与回复数,点开详情;最后一行是占满两列的底部
 * (footerState 1 加载更多,2 没有更多,3 加载失败)
 */
public class PaiHotAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    private List<Pai_WeekorMonthHotEntity.DataEntity> data;
    private int footerState = 1;

    public PaiHotAdapter(Context context, List<Pai_WeekorMonthHotEntity.DataEntity> data, Handler handler) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits one past the last post: with 10 posts, position 10 is type 2 and
        // positions 0 to 9 are type 1.
        return position == data.size() ? 2 : 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(viewType == 2 ? R.layout.item_footer : R.layout.item_pai_hot, parent, false);
        if (viewType == 2) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; full span stretches the footer across
            // both grid columns.
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(-1, -2);
            params.setFullSpan(true);
            view.setLayoutParams(params);
        }
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Exactly one footer text is shown for states 1 to 3; any other state hides all three.
        if (position == data.size()) {
            holder.setVisible(R.id.tv_footer_loadmore, footerState == 1);
            holder.setVisible(R.id.tv_footer_nomore, footerState == 2);
            holder.setVisible(R.id.tv_footer_again, footerState == 3);
            return;
        }
        final Pai_WeekorMonthHotEntity.DataEntity item = data.get(position);
        holder.setText(R.id.tv_content, item.getContent());
        holder.setText(R.id.tv_name, item.getNickname());
        holder.setText(R.id.tv_zan, context.getString(R.string.pai_hot_counts, item.getZan_num(), item.getReply_num()));
        // The post id goes to the detail screen as a string extra named id.
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, PaiDetailActivity.class).putExtra("id", String.valueOf(item.getId()))));
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so an empty list still shows it.
        return data.size() + 1;
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Only the footer slot is rebound.
        notifyItemChanged(data.size());
    }

    public void addData(List<Pai_WeekorMonthHotEntity.DataEntity> list, int position) {
        data.addAll(list);
        notifyItemRangeInserted(position - 1, list.size());
    }

    public void clear() {
        // The list is the same object the caller passed in, so clearing it empties the caller's
        // list too.
        data.clear();
        notifyDataSetChanged();
    }

    /** 动态 id 的赞数变为 zan */
    public void updateZan(int id, int zan) {
        // Every item with a matching id is updated, not only the first.
        for (Pai_WeekorMonthHotEntity.DataEntity item : data) {
            if (item.getId() == id) {
                item.setZan_num(zan);
            }
        }
    }

    /** 动态 id 多了一条回复 */
    public void updateItem(int id, PaiReplyEntity reply) {
        for (Pai_WeekorMonthHotEntity.DataEntity item : data) {
            if (item.getId() == id) {
                item.setReply_num(item.getReply_num() + 1);
            }
        }
    }

    /** 回到页面时重画,显示在详情里改过的赞数与回复数 */
    public void onResume() {
        notifyDataSetChanged();
    }
}
