/*
 * Shows one feed card built from an InfoFlowMasterEntity: an optional header with a title and an
 * arrow, above a horizontal strip of the entity's items. The constructor prepares an inflater and
 * a single LinearLayoutHelper. onCreateViewHolder inflates item_picture_slip into a
 * MasterSlipHolder, and that holder's constructor wires its inner horizontal RecyclerView to the
 * shared pool and to its own MasterRecommendAdapter. Each bind then only resets the header's
 * visibility and click handling and hands the entity's items to that child adapter.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.galraria.forum.R;
import com.galraria.forum.base.delegate.BaseDelegate;
import com.galraria.forum.entity.infoflowmodule.InfoFlowMasterEntity;
import com.galraria.forum.util.AppUtils;

public class MasterSlipDelegate extends BaseDelegate {

    private Context context;
    /**
     * Pool given to every inner horizontal list this delegate creates, so child item views can be
     * reused between those lists.
     */
    private RecyclerView.RecycledViewPool recycledPool;
    private LayoutInflater inflater;

    private InfoFlowMasterEntity master;

    /**
     * Built once in the constructor and returned by every onCreateLayoutHelper call, so all
     * callers get the same helper instance.
     */
    private LayoutHelper layoutHelper;

    /**
     * Stays 0 only until the constructor sets it to 1, so getItemCount reports one card.
     */
    private int count = 0;

    /**
     * Create ViewHolder
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Bind Data to RecyclerView's ViewHolder
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        // The cast holds because onCreateViewHolder always builds a MasterSlipHolder; a holder of
        // any other class would throw ClassCastException here.
        bindHolder((MasterSlipHolder) holder, position, offsetTotal);
    }

    /**
     * Get Item Data
     */
    @Override
    public Object getItem() {
        return getMaster();
    }

    public MasterSlipDelegate(Context context, InfoFlowMasterEntity master,RecyclerView.RecycledViewPool recycledPool) {
        super();
        this.context = context;
        this.layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.count = 1;
        this.master = master;
        this.recycledPool = recycledPool;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public MasterSlipHolder createHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false: the parent only supplies layout params, and the RecyclerView
        // attaches the view itself.
        return new MasterSlipHolder(inflater.inflate(R.layout.item_picture_slip, viewGroup, false),
                context,recycledPool);
    }

    public InfoFlowMasterEntity getMaster() {
        return master;
    }

    /**
     * Arrow and listener are set in both branches of the direct check, so a reused holder does not
     * keep the arrow or click action of an earlier entity.
     */
    public void bindHolder(final MasterSlipHolder holder, final int position, int offesetTotal) {
        // Only show_title 1 shows the header; 0 or any other value hides it with GONE, so it takes
        // no space.
        if (master.getShow_title() == 1) {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText(master.getTitle());
            // TextUtils.isEmpty treats null and "" alike, and both hide the arrow and clear the
            // listener; any non-empty direct gets an arrow and a click target.
            if (!TextUtils.isEmpty(master.getDirect())) {
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.openDirect(
                                context, master.getDirect(), master.getNeed_login());
                    }
                });
            } else {
                holder.arrowView.setVisibility(View.GONE);
                holder.topLayout.setOnClickListener(null);
            }
        } else {
            holder.topLayout.setVisibility(View.GONE);
        }
        // Items are swapped into the holder's existing child adapter on every bind; no new adapter
        // is created.
        holder.childAdapter.setItems(master.getItems());
    }

    @Override
    public int getItemCount() {
        return count;
    }

    /**
     * Get item View type
     */
    @Override
    public int getItemViewType(int position) {
        return 211;
    }

    static class MasterSlipHolder extends RecyclerView.ViewHolder {

        ConstraintLayout topLayout;
        RecyclerView innerList;
        TextView titleView;
        ImageView arrowView;

        MasterRecommendAdapter childAdapter;

        /**
         * Views are looked up and the inner list configured once per holder, so later binds only
         * change data.
         */
        public MasterSlipHolder(View itemView, Context context, RecyclerView.RecycledViewPool recycledPool) {
            super(itemView);

            topLayout = (ConstraintLayout) itemView.findViewById(R.id.top);
            innerList = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            arrowView = (ImageView)itemView.findViewById(R.id.iv_right);

            childAdapter = new MasterRecommendAdapter(context);

            innerList.setRecycledViewPool(recycledPool);
            innerList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            innerList.setAdapter(childAdapter);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
