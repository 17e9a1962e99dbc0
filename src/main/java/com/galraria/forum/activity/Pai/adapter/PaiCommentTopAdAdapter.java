/*
 * Shows one advertisement image as a single-row block inside a vlayout DelegateAdapter. The ad
 * comes from the QfAdEntity given to a constructor, and bindAd draws the first attachment's image.
 * Tapping the image opens the ad's target and reports the click. The close button removes this
 * adapter from the shared adapter list and from the DelegateAdapter that shows it.
 */
package com.galraria.forum.activity.Pai.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galraria.forum.R;
import com.galraria.forum.base.delegate.BaseDelegate;
import com.galraria.forum.entity.QfAdEntity;
import com.galraria.forum.entity.common.CommonAttachEntity;
import com.galraria.forum.util.AdStatHelper;
import com.galraria.forum.util.AppUtils;

import java.util.List;

public class PaiCommentTopAdAdapter extends BaseDelegate {

    /**
     * These two fields are set only by the four-argument constructor; the close button's listener
     * uses them to detach this adapter.
     */
    private DelegateAdapter delegateAdapter;
    private QfAdEntity adEntity;
    /**
     * Set to 1 by the constructor, so the block always renders exactly one row.
     */
    private int itemCount = 0;
    private Context context;
    private LayoutInflater inflater;
    private LayoutHelper layoutHelper;
    private List<DelegateAdapter.Adapter> adapters;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return inflateViewHolder(viewGroup, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int p) {
        // The cast holds because onCreateViewHolder only ever creates TopAdViewHolder instances.
        bindAd((TopAdViewHolder)viewHolder, position, p);
    }

    @Override
    public Object getItem() {
        return getAdEntity();
    }


    static class TopAdViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView adImage;
        TextView adLabel;
        ImageView closeButton;

        public TopAdViewHolder(View view) {
            super(view);
            adImage = (SimpleDraweeView)view.findViewById(R.id.simpleDraweeView);
            adLabel = (TextView)view.findViewById(R.id.tv_ad);
            closeButton = (ImageView)view.findViewById(R.id.image_close_ad);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    public PaiCommentTopAdAdapter(Context context, QfAdEntity adEntity) {
        this.context = context;
        // Linear helper, so the single row spans the full width in its own section.
        layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        itemCount = 1;
        this.adEntity = adEntity;
        inflater = LayoutInflater.from(this.context);
    }


    public PaiCommentTopAdAdapter(Context context, QfAdEntity adEntity, DelegateAdapter delegateAdapter, List<DelegateAdapter.Adapter> adapters) {
        this(context, adEntity);
        this.delegateAdapter = delegateAdapter;
        this.adapters = adapters;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports 500, the same number PaiReplyDelegateAdapter uses as the module
        // type that creates this adapter.
        return 500;
    }

    public TopAdViewHolder inflateViewHolder(ViewGroup viewGroup, int type) {
        return new TopAdViewHolder(inflater.inflate(R.layout.item_pai_comment_top_ad, viewGroup, false));
    }

    public QfAdEntity getAdEntity() {
        return adEntity;
    }

    public void bindAd(TopAdViewHolder viewHolder, int i, int p) {
        // When the attachment list is null or empty, nothing is bound: label, close button, image
        // and click listeners are left as the holder already had them.
        if (adEntity.getAttach() != null && adEntity.getAttach().size() > 0) {
            CommonAttachEntity commonAttachEntity = adEntity.getAttach().get(0);
            // A show_ad value of 1 shows both the ad label and the close button; any other value
            // hides both.
            if (adEntity.getShow_ad() == 1) {
                viewHolder.adLabel.setVisibility(View.VISIBLE);
                viewHolder.closeButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.adLabel.setVisibility(View.GONE);
                viewHolder.closeButton.setVisibility(View.GONE);
            }

            if (commonAttachEntity != null) {
                // Only the first attachment's URL is used, even when the list holds several.
                viewHolder.adImage.setImageURI(Uri.parse(commonAttachEntity.getUrl()));
                viewHolder.adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.openDirect(context, adEntity.getDirect(), false);
                        // The target is opened first, then the click is reported with the ad type,
                        // the fixed position code "5_4" and the ad id as a string.
                        AdStatHelper.reportAdClick(context, adEntity.getAd_type(), "5_4", String.valueOf(adEntity.getAd_id()));
                    }
                });
                viewHolder.closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The shared list is the same list PaiReplyDelegateAdapter keeps as its
                        // items, so removing the adapter there stops later setAdapters calls from
                        // adding it back.
                        adapters.remove(PaiCommentTopAdAdapter.this);
                        delegateAdapter.removeAdapter(PaiCommentTopAdAdapter.this);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }
}
