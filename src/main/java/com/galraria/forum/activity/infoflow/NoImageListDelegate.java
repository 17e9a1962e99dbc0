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

/**
 * Feed row for a list entry with no image; it records the read state and, for adverts, reports the
 * click.
 */
public class NoImageListDelegate extends BaseDelegate {

    private Context context;
    private InfoFlowListEntity entity;

    /**
     * Kept on the delegate instead of the holder, so the read state survives holder recycling and
     * rebinding.
     */
    private boolean clicked = false;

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
        bindHolder((BannerHolder) holder, position, offsetTotal);
    }

    /**
     * Get Item Data
     */
    @Override
    public Object getItem() {
        return getEntity();
    }

    public NoImageListDelegate(Context context, InfoFlowListEntity entity) {
        super();
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    public BannerHolder createHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_no_image, viewGroup, false);
        return new BannerHolder(view);
    }

    public void bindHolder(final BannerHolder holder, final int position, int offsetTotal) {
        // The current read state is passed in so a rebound row shows as already opened.
        holder.bindNoImage(context, clicked, entity);

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openDirect(context, entity.getDirect(), entity.getNeed_login());

                // Set before notifyItemChanged so the rebind it triggers draws the row as read.
                clicked = true;
                // Uses the position captured at bind time.
                notifyItemChanged(position);

                // Only entries with a non-zero advert id are reported.
                if(entity.getAdvert_id()!= 0) {
                    String bottom = "4_2";
                    // The report code depends on the host screen: inside ForumPlateActivity it is
                    // "8_2", everywhere else "4_2". The check compares simple class names, not
                    // class identity.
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
        return 111;
    }
}
