package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.galraria.forum.R;
import com.galraria.forum.activity.Forum.ForumPlateActivity;
import com.galraria.forum.activity.infoflow.holder.BannerHolder;
import com.galraria.forum.base.delegate.BaseDelegate;
import com.galraria.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.galraria.forum.util.AdStatHelper;
import com.galraria.forum.util.AppUtils;

import java.util.List;

/**
 * Feed row for a list entry with one image; it tracks the read state the same way as
 * NoImageListDelegate.
 */
public class OneImageListDelegate extends BaseDelegate{

    private Context context;
    private InfoFlowListEntity entity;
    private com.alibaba.android.vlayout.DelegateAdapter parentHelper;
    private List<BaseDelegate> adapters;

    /**
     * Lives on the delegate so the read state persists when the holder is recycled.
     */
    private boolean clicked = false;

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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,int offsetTotal){
        bindHolder((BannerHolder) holder, position, offsetTotal);
    }

    /**
     * Get Item Data
     */
    @Override
    public Object getItem(){
        return getEntity();
    }

    public OneImageListDelegate(Context context, InfoFlowListEntity entity) {
        super();
        this.context = context;
        this.entity = entity;
    }

    /**
     * Stores a parent helper and the delegate list alongside the entity.
     */
    public OneImageListDelegate(Context context, InfoFlowListEntity entity,
                                com.alibaba.android.vlayout.DelegateAdapter parentHelper, List<BaseDelegate> adapters) {
        super();
        this.context = context;
        this.entity = entity;
        this.parentHelper = parentHelper;
        this.adapters = adapters;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    public BannerHolder createHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_one_image, viewGroup, false);
        return new BannerHolder(view);
    }

    public void bindHolder(final BannerHolder holder, int position, int offsetTotal) {
        // The stored read state is applied on every bind.
        holder.bindOneImage(context, clicked, entity);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openDirect(context, entity.getDirect(), entity.getNeed_login());
                clicked = true;
                // Updates the bound holder directly instead of asking the adapter to rebind the
                // row.
                holder.updateReadState(context, clicked);

                // Only entries with a non-zero advert id are reported.
                if(entity.getAdvert_id()!= 0) {
                    String bottom = "4_2";
                    // "8_2" is used when the host is ForumPlateActivity, matched by simple class
                    // name; every other screen uses "4_2".
                    if (context != null && context.getClass().getSimpleName().equals(ForumPlateActivity.class.getSimpleName())) {
                        bottom = "8_2";
                    }
                    AdStatHelper.reportAdClick(context, 0, bottom, String.valueOf(entity.getId()));
                }
            }
        });
    }

    public InfoFlowListEntity getEntity() {
        return entity;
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
        return 112;
    }
}
