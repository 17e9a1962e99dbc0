/*
 * A one-row cell that shows a Guangdiantong ad. Each bind hands the entity and the slot key to
 * AdViewHelper, which fills the row's container view.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.view.ViewGroup;

import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.entity.GdtAdEntity;
import com.galraria.forum.util.AdViewHelper;
import com.miterix.utilslibrary.AppContextHolder;

/**
 * 广点通广告位:在本行的容器里交给广告库显示(广告位 pos);没有广告时容器为空
 */
public class GdtAdCard extends InfoFlowCell<GdtAdEntity> {

    /**
     * The slot key, passed unchanged to AdViewHelper on each bind.
     */
    private String pos;

    public GdtAdCard(Context context, GdtAdEntity entity, String pos, int line, Listener listener) {
        // View type 501 keeps these rows from taking holders made from other cells' layouts.
        super(context, entity, R.layout.item_gdt_banner, 501);
        this.pos = pos;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        // This runs again on each rebind, so the helper is called each time the row is bound. It
        // targets the top activity from AppContextHolder, not the stored context.
        AdViewHelper.showGdtAd(AppContextHolder.getTopActivity(), entity, (ViewGroup) holder.getView(R.id.fl_container), pos);
    }

    public interface Listener {
    }
}
