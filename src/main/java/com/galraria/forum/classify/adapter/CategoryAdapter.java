/*
 * Binds each search-hit category to a row of the caller's layout, showing its name in tv_name and
 * its total in tv_num; header and click handling come from BaseItemClickAdapter.
 */
package com.galraria.forum.classify.adapter;

import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseItemClickAdapter;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.classify.entity.SearchCategoriesEntity;

import java.util.List;

/**
 * 搜索命中的分类:名称与命中数
 */
public class CategoryAdapter extends BaseItemClickAdapter<SearchCategoriesEntity> {

    public CategoryAdapter(int layoutResId, List<SearchCategoriesEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchCategoriesEntity item) {
        holder.setText(R.id.tv_name, item.getName());
        // The total is turned into text because setText takes only a CharSequence.
        holder.setText(R.id.tv_num, String.valueOf(item.getTotal()));
    }
}
