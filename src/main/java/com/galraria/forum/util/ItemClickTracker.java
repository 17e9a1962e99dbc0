/*
 * Counts clicks per item id in one process-wide instance, held in memory only.
 */
package com.galraria.forum.util;

import android.util.SparseIntArray;

/**
 * 信息流条目在本次运行里的点击次数
 */
public class ItemClickTracker {

    private static final ItemClickTracker instance = new ItemClickTracker();
    private final SparseIntArray clicks = new SparseIntArray();

    public static ItemClickTracker getInstance() {
        return instance;
    }

    public void recordClick(int id) {
        // get returns 0 for an id not seen before, so the first click stores 1.
        clicks.put(id, clicks.get(id) + 1);
    }
}
