/*
 * Shows one ad banner row inside a vlayout list, taken from the ad entry in the classify data's
 * ext block. createAdViewHolder inflates the row and bindAd sets the image and view visibility,
 * then wires two listeners. Tapping the image opens the ad's direct target and reports a click.
 * Tapping the close button removes this adapter from the shared adapter list and from the parent
 * DelegateAdapter; both are passed in by the owner (ClassifyListAdapter.bindData passes its own
 * items list and itself).
 */
package com.galraria.forum.classify.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galraria.forum.R;
import com.galraria.forum.classify.entity.ClassifyExtEntity;
import com.galraria.forum.classify.entity.ClassifyListEntity;
import com.galraria.forum.util.AdStatHelper;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.StringUtils;

import java.util.List;

public class ClassifyAdAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter {

    private Context context;
    /**
     * Shared list of sibling adapters owned by the parent; the close button removes this instance
     * from it, so it must be the same list the parent hands to setAdapters.
     */
    private List<com.alibaba.android.vlayout.DelegateAdapter.Adapter> adapters;
    /**
     * Parent adapter; removeAdapter on it takes this row out of the displayed list.
     */
    private com.alibaba.android.vlayout.DelegateAdapter listAdapter;
    /**
     * May be null or lack an ext block, in which case bindAd leaves the row as inflated.
     */
    private ClassifyListEntity.DataEntity data;

    public ClassifyAdAdapter(Context context, ClassifyListEntity.DataEntity data, com.alibaba.android.vlayout.DelegateAdapter listAdapter, List<com.alibaba.android.vlayout.DelegateAdapter.Adapter> adapters) {
        this.context = context;
        this.data = data;
        this.listAdapter = listAdapter;
        this.adapters = adapters;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns AdViewHolder.
        bindAd((AdViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAdViewHolder(parent, viewType);
    }

    public AdViewHolder createAdViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_classify_list_ad, parent, false);
        return new AdViewHolder(view);
    }

    /**
     * Does nothing when data or its ext block is null, so the holder keeps its inflated
     * visibility.
     */
    public void bindAd(final AdViewHolder holder, int position) {
        if (data != null && data.getExt() != null) {
            final ClassifyExtEntity.AdEntity ad = data.getExt().getAd();
            if (ad != null) {
                // Everything is made visible first and then hidden below as needed, so a recycled
                // holder that was hidden earlier is restored.
                holder.adLayout.setVisibility(View.VISIBLE);
                holder.adDraweeView.setVisibility(View.VISIBLE);
                holder.adImageView.setVisibility(View.VISIBLE);

                // An empty image hides the whole ad, but the click listeners below are still
                // attached.
                if (!StringUtils.isEmpty(ad.getImage())) {
                    holder.adDraweeView.setImageURI(ad.getImage());

                    // Only advert_show == 1 shows the marker image and the close button; any other
                    // value hides both.
                    if (ad.getAdvert_show() == 1) {
                        holder.adImageView.setVisibility(View.VISIBLE);
                        holder.adCloseButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.adImageView.setVisibility(View.GONE);
                        holder.adCloseButton.setVisibility(View.GONE);
                    }

                } else {
                    holder.adLayout.setVisibility(View.GONE);
                    holder.adDraweeView.setVisibility(View.GONE);
                    holder.adImageView.setVisibility(View.GONE);
                }

                holder.adDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openDirect(context, ad.getDirect(), false);
                        // The click is reported with a fixed tag string and the ad id converted to
                        // text.
                        AdStatHelper.reportAdClick(context, 0, "4_1", String.valueOf(ad.getId()));
                    }
                });

                // closing the ad removes this adapter from the list
                holder.adCloseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing from the shared list as well means a later setAdapters(items)
                        // by the parent will not bring the ad back.
                        adapters.remove(ClassifyAdAdapter.this);
                        listAdapter.removeAdapter(ClassifyAdAdapter.this);
                    }
                });

            } else {
                // No ad entry: the image, layout and marker are hidden; the close button's
                // visibility is left unchanged.
                holder.adDraweeView.setVisibility(View.GONE);
                holder.adLayout.setVisibility(View.GONE);
                holder.adImageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always one row, even when all its views are hidden.
        return 1;
    }

    /**
     * Caches the four views looked up by id once per inflated row.
     */
    static class AdViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView adDraweeView;
        ConstraintLayout adLayout;
        ImageView adImageView;
        ImageView adCloseButton;

        public AdViewHolder(View itemView) {
            super(itemView);
            adDraweeView = itemView.findViewById(R.id.sdv_ad);
            adLayout = itemView.findViewById(R.id.cl_ad);
            adImageView = itemView.findViewById(R.id.iv_ad);
            adCloseButton = itemView.findViewById(R.id.image_close_ad);
        }
    }
}
