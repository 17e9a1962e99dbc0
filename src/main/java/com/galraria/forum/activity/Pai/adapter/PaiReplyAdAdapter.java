/*
 * Shows an ad between replies by reusing all of PaiCommentTopAdAdapter's behaviour and changing
 * only the view type.
 */
package com.galraria.forum.activity.Pai.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.galraria.forum.entity.QfAdEntity;

import java.util.List;

/**
 * 回复之间的广告:与顶部广告同样显示,可关闭
 */
public class PaiReplyAdAdapter extends PaiCommentTopAdAdapter {

    public PaiReplyAdAdapter(Context context, QfAdEntity adEntity, DelegateAdapter delegateAdapter, List<DelegateAdapter.Adapter> adapters) {
        super(context, adEntity, delegateAdapter, adapters);
    }

    @Override
    public int getItemViewType(int position) {
        // The same constant for every position, so all its rows share one view type.
        return 502;
    }
}
