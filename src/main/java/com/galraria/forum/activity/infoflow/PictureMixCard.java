/*
 * A picture mix cell. Each bind builds a new EntryAdapter with argument 1008 over the entity's
 * items and shows it in a three-column grid inside item_picture_slip.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.entity.infoflowmodule.InfoFlowPictureMixEntity;

/**
 * 图片混排:三列图文
 */
public class PictureMixCard extends InfoFlowCell<InfoFlowPictureMixEntity> {

    public PictureMixCard(Context context, InfoFlowPictureMixEntity entity) {
        super(context, entity, R.layout.item_picture_slip, 203);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        EntryAdapter adapter = new EntryAdapter(context, 1008);
        adapter.setItems(entity.getItems());
        // The null title hides the header bar, and the null pool leaves the inner list its own
        // holders.
        bindList(holder, null, null, adapter, new GridLayoutManager(context, 3), null);
    }
}
