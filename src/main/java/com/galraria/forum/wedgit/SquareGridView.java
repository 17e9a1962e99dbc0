/*
 * RecyclerView that is given a four-column grid layout manager when inflated and adds nothing
 * else.
 */
package com.galraria.forum.wedgit;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 四列的图片格子:每格宽高相同,格子可拖动换位(见 ItemTouchHelper)
 */
public class SquareGridView extends RecyclerView {

    public SquareGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 4));
    }
}
