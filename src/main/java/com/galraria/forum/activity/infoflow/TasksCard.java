/*
 * A tasks cell. Each bind builds an EntryAdapter with argument 1009 over the entity's items, four
 * per row, under the entity's title. With a null pool the inner list keeps its own holders.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.entity.infoflowmodule.InfoFlowTasksEntity;

/**
 * 任务:标题栏和四列任务入口
 */
public class TasksCard extends InfoFlowCell<InfoFlowTasksEntity> {

    public TasksCard(Context context, InfoFlowTasksEntity entity) {
        super(context, entity, R.layout.item_picture_slip, 216);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        EntryAdapter adapter = new EntryAdapter(context, 1009);
        adapter.setItems(entity.getItems());
        bindList(holder, entity.getTitle(), null, adapter, new GridLayoutManager(context, 4), null);
    }
}
