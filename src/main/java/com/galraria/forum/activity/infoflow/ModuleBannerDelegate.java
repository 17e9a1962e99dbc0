/*
 * Shows one row whose FrameLayout is filled by AdViewHelper.showInfoFlowAd, using the module items
 * and title. The ad helper runs only on the first bind. Later binds leave the holder untouched.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.miterix.utilslibrary.AppContextHolder;
import com.galraria.forum.R;
import com.galraria.forum.base.delegate.BaseDelegate;
import com.galraria.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galraria.forum.util.AdViewHelper;

import java.util.List;

/**
 * 加载banner广告
 */

public class ModuleBannerDelegate extends BaseDelegate {

    private Context context;
    private List<ModuleItemEntity> items;
    private LayoutHelper helper;
    private LayoutInflater inflater;
    private String title;
    //防止多次绑定
    private boolean needsBinding;

    public ModuleBannerDelegate(Context context, List<ModuleItemEntity> items, String title) {
        this.context = context;
        // The layout helper is built once, and every onCreateLayoutHelper call returns this same
        // instance.
        helper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.items = items;
        this.title = title;
        needsBinding = true;

        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    @Override
    public int getItemViewType(int position) {
        return 5021;
    }

    @Override
    public Object getItem() {
        return getItems();
    }

    public ModuleBannerHolder createHolder(ViewGroup parent, int viewType) {
        return new ModuleBannerHolder(inflater.inflate(R.layout.item_gdt_banner, parent, false));
    }

    public List<ModuleItemEntity> getItems() {
        return items;
    }

    /**
     * The flag is cleared before the call and never set again in this class. Any holder bound
     * later, even a newly created one, gets no ad call and keeps whatever its container already
     * holds.
     */
    public void bindHolder(ModuleBannerHolder holder, int position, int offsetTotal) {
        if (needsBinding) {
            needsBinding = false;
            // The ad is shown for the current top activity from AppContextHolder, not for the
            // context kept in this delegate.
            AdViewHelper.showInfoFlowAd(AppContextHolder.getTopActivity(), items, holder.container, title);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindHolder((ModuleBannerHolder) holder, position, offsetTotal);
    }

    static class ModuleBannerHolder extends RecyclerView.ViewHolder {
        FrameLayout container;

        public ModuleBannerHolder(View itemView) {
            super(itemView);
            // This container is the only view handed to the ad helper.
            container = (FrameLayout) itemView.findViewById(R.id.fl_container);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
