/*
 * Shows one row per CategoryDetailEntity with its name and reports row taps to an
 * OnItemClickListener. The list passed in is kept by reference, so changes the caller makes to it
 * appear after the adapter is notified.
 */
package com.galraria.forum.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galraria.forum.R;
import com.galraria.forum.classify.entity.CategoryDetailEntity;

import java.util.List;

public class SelectTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<CategoryDetailEntity> items;

    private OnItemClickListener listener;

    public SelectTypeAdapter(Context context, List<CategoryDetailEntity> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new SelectTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_type, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final SelectTypeViewHolder viewHolder1 = (SelectTypeViewHolder) viewHolder;
        viewHolder1.content.setText(items.get(position).getName());
        viewHolder1.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so the current position is reported. It
                // can be NO_POSITION (-1) while the adapter is being updated. The listener is
                // called without a null check, so setListener must run before any tap.
                listener.onItemClick(v, viewHolder1.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // items must not be null.
        return items.size();
    }

    static class SelectTypeViewHolder extends RecyclerView.ViewHolder {

        TextView content;
        LinearLayout layout;
        ImageView icon;

        public SelectTypeViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_select_content);
            icon = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
