/*
 * A carousel ad cell. Each bind sizes the AutoViewPager to the given height, builds a
 * BannerPagerAdapter over the entity's items and attaches it. Page images load through
 * ImageLoader, and a page click opens that item's direct link. Each page's close button goes to
 * bindClose, which hides it here and which subclasses override.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.galraria.forum.entity.infoflowmodule.base.ItemEntity;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.wedgit.autoviewpager.AutoViewPager;
import com.galraria.forum.wedgit.autoviewpager.BannerPagerAdapter;
import com.miterix.imageloader.ImageLoader;

/**
 * 轮播广告,高 height 像素;点击打开广告链接
 */
public class InfoFlowAdPaiAdapter extends InfoFlowCell<InfoFlowViewPagerAdEntity> {

    private int height;

    public InfoFlowAdPaiAdapter(Context context, InfoFlowViewPagerAdEntity entity, int height) {
        super(context, entity, R.layout.item_info_flow_ad, 101);
        this.height = height;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        AutoViewPager viewPager = (AutoViewPager) holder.getView(R.id.viewpager);
        // A fixed pixel height replaces whatever the layout file gives the pager.
        viewPager.getLayoutParams().height = height;
        // A new adapter is built on each bind, so items replaced through setData appear at the
        // next bind.
        BannerPagerAdapter<ItemEntity> adapter = new BannerPagerAdapter<ItemEntity>(context, entity.getItems()) {
            // Left empty because images are loaded in bindAdView instead.
            @Override
            public void bindAdImage(ImageView adImg, ItemEntity model) {
            }

            @Override
            public void bindAdView(SimpleDraweeView adView, int position, ItemEntity model) {
                ImageLoader.display(adView, model.getImage());
            }

            @Override
            public void bindCloseButton(ImageView closeButton, ItemEntity model) {
                bindClose(closeButton);
            }
        };
        // The cast gives the lambda the generic item type, so item is an ItemEntity.
        adapter.setOnItemClickListener((BannerPagerAdapter.OnItemClickListener<ItemEntity>) (index, item) ->
                AppUtils.openDirect(context, item.getDirect(), item.getNeed_login()));
        adapter.bind(viewPager, adapter);
    }

    /**
     * By default the close button is hidden; InfoFlowAdMainAdapter overrides this with one that
     * removes the cell.
     */
    protected void bindClose(ImageView closeButton) {
        closeButton.setVisibility(View.GONE);
    }
}
