/*
 * Shows one feed card built from an InfoFlowGoodsEntity: an optional header with a title and an
 * arrow, above a horizontal strip of goods. The constructor creates the inflater and one
 * LinearLayoutHelper. onCreateViewHolder inflates item_picture_slip into a PictureSlipHolder,
 * which sets up its inner horizontal RecyclerView with the shared pool and its own GoodsAdapter.
 * Binding then only updates the header and passes the entity's items to that adapter.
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
import com.galraria.forum.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.galraria.forum.util.AppUtils;

public class PictureSlipDelegate extends BaseDelegate {

    private Context context;
    /**
     * Pool passed to each inner horizontal list built here, letting those lists reuse child item
     * views between them.
     */
    private RecyclerView.RecycledViewPool recycledPool;
    private LayoutInflater inflater;

    private InfoFlowGoodsEntity goods;

    /**
     * Created once and returned by every onCreateLayoutHelper call, so the same helper instance is
     * always handed out.
     */
    private LayoutHelper layoutHelper;

    /**
     * Set to 1 in the constructor, so getItemCount reports a single card.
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
        // The cast holds because onCreateViewHolder always returns a PictureSlipHolder; a holder
        // of any other class would throw ClassCastException.
        bindHolder((PictureSlipHolder) holder, position, offsetTotal);
    }

    /**
     * Get Item Data
     */
    @Override
    public Object getItem() {
        return getGoods();
    }

    public PictureSlipDelegate(Context context, InfoFlowGoodsEntity goods,RecyclerView.RecycledViewPool recycledPool) {
        super();
        this.context = context;
        this.layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.count = 1;
        this.goods = goods;
        this.recycledPool = recycledPool;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public PictureSlipHolder createHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false: the parent gives only layout params, and the RecyclerView adds
        // the view itself.
        return new PictureSlipHolder(inflater.inflate(R.layout.item_picture_slip, viewGroup, false),
                context,recycledPool);
    }

    public InfoFlowGoodsEntity getGoods() {
        return goods;
    }

    /**
     * Arrow and listener are set in both branches of the direct check, so a recycled holder does
     * not carry the arrow or click action of a previous entity.
     */
    public void bindHolder(final PictureSlipHolder holder, final int position, int offesetTotal) {
        // Only show_title 1 shows the header; any other value, such as 0, sets it to GONE.
        if (goods.getShow_title() == 1) {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText(goods.getTitle());
            // A null or empty direct hides the arrow and removes the listener; a non-empty one
            // shows the arrow and opens that direct on click, with need_login passed along.
            if (!TextUtils.isEmpty(goods.getDirect())) {
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.openDirect(
                                context, goods.getDirect(), goods.getNeed_login());
                    }
                });
            } else {
                holder.arrowView.setVisibility(View.GONE);
                holder.topLayout.setOnClickListener(null);
            }
        } else {
            holder.topLayout.setVisibility(View.GONE);
        }
        // The holder's existing GoodsAdapter receives the new items on each bind; no adapter is
        // recreated.
        holder.innerAdapter.setItems(goods.getItems());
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
        return 215;
    }

    static class PictureSlipHolder extends RecyclerView.ViewHolder {

        ConstraintLayout topLayout;
        RecyclerView innerList;
        TextView titleView;
        ImageView arrowView;

        GoodsAdapter innerAdapter;

        /**
         * View lookups and inner list setup happen once per holder, so binding only changes
         * content.
         */
        public PictureSlipHolder(View itemView, Context context, RecyclerView.RecycledViewPool recycledPool) {
            super(itemView);

            topLayout = (ConstraintLayout) itemView.findViewById(R.id.top);
            innerList = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            arrowView = (ImageView)itemView.findViewById(R.id.iv_right);

            innerAdapter = new GoodsAdapter(context);

            innerList.setRecycledViewPool(recycledPool);
            // Horizontal and not reversed, so goods run left to right starting with the first
            // item.
            innerList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            innerList.setAdapter(innerAdapter);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
