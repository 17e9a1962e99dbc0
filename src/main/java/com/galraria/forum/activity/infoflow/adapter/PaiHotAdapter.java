/*
 * An EntryAdapter fixed to the argument 1011; it adds no behaviour of its own.
 */
package com.galraria.forum.activity.infoflow.adapter;

import android.content.Context;

import com.galraria.forum.activity.infoflow.EntryAdapter;

/**
 * 热门动态横滑里的条目
 */
public class PaiHotAdapter extends EntryAdapter {
    public PaiHotAdapter(Context context) {
        super(context, 1011);
    }
}
