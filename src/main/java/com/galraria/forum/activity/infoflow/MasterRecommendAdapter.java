/*
 * An EntryAdapter fixed to the argument 1003; it adds no behaviour of its own.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;

/**
 * 达人推荐横滑里的条目
 */
public class MasterRecommendAdapter extends EntryAdapter {
    public MasterRecommendAdapter(Context context) {
        super(context, 1003);
    }
}
