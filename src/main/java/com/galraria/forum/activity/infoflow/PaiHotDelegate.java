package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.galraria.forum.R;
import com.galraria.forum.activity.infoflow.adapter.PaiHotAdapter;
import com.galraria.forum.activity.infoflow.holder.BannerHolder;
import com.galraria.forum.base.delegate.BaseDelegate;
import com.galraria.forum.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.galraria.forum.util.AppUtils;

/**
 * Feed section for hot pai posts: a title bar above a horizontal list.
 */
public class PaiHotDelegate extends BaseDelegate {

    private Context context;

    private InfoFlowPaiHotEntity entity;
    private RecyclerView.RecycledViewPool recycledPool;
    private PaiHotAdapter adapter;

    /**
     * Create ViewHolder
     *
     * @param parent  The ViewGroup into which the new View will be added after it is bound to
     *                an adapter position.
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
     * @param holder  The ViewHolder which should be updated to represent the contents of the
     *                item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindHolder((BannerHolder) holder, position, offsetTotal);
    }

    /**
     * Get Item Data
     */
    @Override
    public Object getItem() {
        return getPaiHot();
    }

    public PaiHotDelegate(Context context, InfoFlowPaiHotEntity entity,
                          RecyclerView.RecycledViewPool recycledPool) {
        super();
        this.context = context;
        this.entity = entity;
        this.recycledPool = recycledPool;
        // One adapter per delegate, created here. Each bind attaches it to whichever holder's
        // inner list is being bound.
        adapter = new PaiHotAdapter(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    public BannerHolder createHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_pai_hot,
                viewGroup, false);
        return new BannerHolder(view);
    }

    public InfoFlowPaiHotEntity getPaiHot() {
        return entity;
    }

    public void bindHolder(final BannerHolder holder, int position, int offsetTotal) {
        // Views are looked up on every bind through the holder instead of being cached as fields.
        final ConstraintLayout topLayout = (ConstraintLayout)holder.getView(R.id.top);
        TextView titleView = (TextView)holder.getView(R.id.tv_title);
        RecyclerView innerList = (RecyclerView)holder.getView(R.id.recyclerView);

        // Only a value of exactly 1 shows the title bar.
        if (entity.getShow_title() == 1) {
            topLayout.setVisibility(View.VISIBLE);
            titleView.setText(entity.getTitle());
        } else {
            topLayout.setVisibility(View.GONE);
        }
        // Set whether or not the title is visible, always with false as the last argument of
        // openLink.
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openDirect(context, entity.getDirect(),false);
            }
        });

        innerList.setRecycledViewPool(recycledPool);
        // A new layout manager is created on every bind, replacing the previous one.
        innerList.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        innerList.setAdapter(adapter);

        // Set after the adapter is attached, so the list receives this entity's items.
        adapter.setItems(entity.getItems());
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Get item View type
     */
    @Override
    public int getItemViewType(int position) {
        // Must differ from the other delegates' view types to keep holder reuse matched to this
        // layout.
        return 213;
    }
}
