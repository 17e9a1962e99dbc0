/*
 * Shows the top-level forums as a list of text rows and reports taps to whoever supplied the
 * handler. The list is filled by addData and emptied by clear, and each of these redraws every
 * row. A row's background is white when its forum is flagged selected and grey otherwise. A tap
 * sends a message with what 0 and the row's position as arg1, so the handler's owner decides what
 * happens and which row is highlighted.
 */
package com.galraria.forum.activity.Forum.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galraria.forum.R;
import com.galraria.forum.entity.forum.ResultAllForumEntity.DataEntity.ForumsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部版块左列:一级版块,选中的一项高亮;点击经 handler 发出 what 0,arg1 为位置
 */
public class ParentForumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final Handler handler;
    /**
     * Rows in display order. addData only appends, so reloading without calling clear first shows
     * every forum twice.
     */
    private final List<ForumsEntity> data = new ArrayList<>();

    public ParentForumAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addData(List<ForumsEntity> forums) {
        data.addAll(forums);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract; it
        // caches no child views, so binding works directly on itemView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_parent_forum, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ForumsEntity forum = data.get(position);
        // The root of item_parent_forum must itself be a TextView, or this cast throws
        // ClassCastException.
        TextView name = (TextView) holder.itemView;
        name.setText(forum.getName());
        // The adapter only reads isSelected and never sets it, so the highlight moves only after
        // the owner changes the flags and the rows are redrawn.
        name.setBackgroundColor(ContextCompat.getColor(context, forum.isSelected() ? R.color.white : R.color.color_DDDDDD));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind time, so it stays
                // correct after rows shift; it is -1 (NO_POSITION) if the row is gone before the
                // tap is handled.
                handler.obtainMessage(0, holder.getAdapterPosition(), 0).sendToTarget();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
