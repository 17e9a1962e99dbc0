/*
 * Shows a search box as a single vlayout row. Tapping the box opens ClassifySearchActivity with
 * the extra search_from set to 0. The search container's top and bottom margins depend on a
 * lastItem flag, which must be set with setLastItem before the row is bound to take effect.
 */
package com.galraria.forum.classify.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galraria.forum.R;
import com.galraria.forum.classify.activity.ClassifySearchActivity;
import com.galraria.forum.util.AppUtils;

public class ClassifySearchAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter {

    private Context context;

    /**
     * Chooses the margin layout used in onBindViewHolder; false by default.
     */
    private boolean lastItem = false;

    public ClassifySearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_classify_home_search, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof SearchViewHolder) {
            SearchViewHolder searchViewHolder = (SearchViewHolder)holder;
            // The listener is attached again on each bind and uses the adapter's context to start
            // the activity.
            searchViewHolder.searchFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ClassifySearchActivity.class);
                    intent.putExtra("search_from", 0);
                    context.startActivity(intent);
                }
            });

            // The cast assumes the container sits in a FrameLayout; its existing layout params are
            // changed in place.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)searchViewHolder.searchContainer.getLayoutParams();
            // When true, the margins are 7dp bottom and 1dp top; otherwise they are 7dp on both
            // sides.
            if (lastItem) {
                params.bottomMargin = AppUtils.dp2px(context, 7.0F);
                params.topMargin = AppUtils.dp2px(context, 1.0F);
            } else {
                params.topMargin = AppUtils.dp2px(context, 7.0F);
                params.bottomMargin = AppUtils.dp2px(context, 7.0F);
            }

        }
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every instance returns the same fixed view type, so their holders are interchangeable in
        // a shared pool.
        return 1024;
    }

    /**
     * Holds the tappable frame and the container whose margins are adjusted.
     */
    static class SearchViewHolder extends RecyclerView.ViewHolder {

        FrameLayout searchFrame;
        LinearLayout searchContainer;

        public SearchViewHolder(View itemView) {
            super(itemView);
            searchFrame = itemView.findViewById(R.id.fl_search);
            searchContainer = itemView.findViewById(R.id.ll_search);
        }
    }
}
