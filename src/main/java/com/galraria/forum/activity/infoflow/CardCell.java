/*
 * Binds a card cell by putting a fresh EntryAdapter with the card's items into a four-column grid
 * through the inherited bindList, with the title and link for the header.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.entity.infoflowmodule.InfoFlowCardEntity;

/**
 * 卡片:标题栏和四列条目
 */
public class CardCell extends InfoFlowCell<InfoFlowCardEntity> {

    /**
     * The pool comes from outside, so entry views can be reused across cards.
     */
    private RecyclerView.RecycledViewPool pool;

    public CardCell(Context context, InfoFlowCardEntity entity, RecyclerView.RecycledViewPool pool) {
        super(context, entity, R.layout.item_picture_slip, 204);
        this.pool = pool;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        // 1002 becomes the view type of every entry, the key they are stored under in the shared
        // pool.
        EntryAdapter adapter = new EntryAdapter(context, 1002);
        adapter.setItems(entity.getItems());
        bindList(holder, entity.getTitle(), entity.getDirect(), adapter, new GridLayoutManager(context, 4), pool);
    }
}
