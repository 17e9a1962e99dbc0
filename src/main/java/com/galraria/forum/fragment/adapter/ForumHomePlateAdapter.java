/*
 * Holds post rows in its own list plus one trailing footer row whose text follows footerState.
 * Callers append pages with addData, empty the list with clearData or resetData, and update the
 * footer with setFooterState, which redraws only the footer position. View type 0 is a post and 1
 * is the footer. Both use a plain anonymous ViewHolder, and post rows look up their text views on
 * every bind.
 */
package com.galraria.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galraria.forum.R;
import com.galraria.forum.activity.Forum.PostActivity;
import com.galraria.forum.entity.forum.ResultForumPlateEntity.PlateEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 各版块的帖子一行一条(标题,版块与浏览数),点击打开帖子;末行为页脚(1 加载中,2 没有更多,3 加载失败,4 上拉加载更多)
 */
public class ForumHomePlateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<PlateEntity> data = new ArrayList<>();
    /**
     * Starts at 1 so a fresh list shows the loading text.
     */
    private int footerState = 1;

    public ForumHomePlateAdapter(Context context, Handler handler) {
        this.context = context;
    }

    public void addData(List<PlateEntity> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    /** 回到顶部后重新加载前:清空并显示加载中 */
    public void resetData() {
        footerState = 1;
        clearData();
    }

    public void setFooterState(int state) {
        footerState = state;
        // The footer always sits at index data.size(), one past the last post.
        notifyItemChanged(data.size());
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Plus one for the footer, so an empty list still has one row.
        return data.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(viewType == 0 ? R.layout.item_forum_home_plate : R.layout.item_list_footer, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This position is the footer; any footerState other than 1, 2 or 3, such as 0 or 5, shows
        // the pull-to-load text.
        if (position == data.size()) {
            ((TextView) holder.itemView).setText(footerState == 1 ? "正在加载..." : footerState == 2 ? "已经到底了" : footerState == 3 ? "加载失败" : "上拉加载更多");
            return;
        }
        final PlateEntity plate = data.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(plate.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_info)).setText(plate.getForum_name() + "  " + plate.getViews() + "浏览");
        // The listener is set again on each bind so that a recycled row opens the post it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, PostActivity.class).putExtra("tid", plate.getId()));
            }
        });
    }
}
