/*
 * Displays a module-311 info item through ClassifyItemAdapter316 with layout style -1 and no list
 * position; only its view type, 311, differs.
 */
package com.galraria.forum.classify.adapter;

import android.content.Context;

import com.galraria.forum.classify.entity.ClassifyItemEntity;

/**
 * 模块 311 的一条分类信息,与 316 同样显示
 */
public class ClassifyItemAdapter311 extends ClassifyItemAdapter316 {

    public ClassifyItemAdapter311(Context context, ClassifyItemEntity entity) {
        super(context, entity, -1, (short) 311);
    }
}
