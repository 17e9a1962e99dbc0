/*
 * A personal-center settings cell. Each bind builds an EntryAdapter with argument 1007 over the
 * entity's items, four per row, without a title bar, sharing holders through the given pool.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.entity.infoflowmodule.InfoFlowUserSettingEntity;

/**
 * 个人中心的设置项:四列入口
 */
public class UserSettingCell extends InfoFlowCell<InfoFlowUserSettingEntity> {

    private RecyclerView.RecycledViewPool pool;

    public UserSettingCell(Context context, InfoFlowUserSettingEntity entity, RecyclerView.RecycledViewPool pool) {
        super(context, entity, R.layout.item_picture_slip, 208);
        this.pool = pool;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        EntryAdapter adapter = new EntryAdapter(context, 1007);
        adapter.setItems(entity.getItems());
        // Both title and direct are null, so the header bar and its arrow are hidden.
        bindList(holder, null, null, adapter, new GridLayoutManager(context, 4), pool);
    }
}
