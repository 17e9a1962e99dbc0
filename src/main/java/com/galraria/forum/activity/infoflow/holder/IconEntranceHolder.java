/*
 * Pages icon entrances in a ViewPager. bind works out a page size, then installs a PagerAdapter.
 * Each page is a new RecyclerView with a grid of item_per_row columns, an EntryAdapter (1000) over
 * that page's slice of items, and the shared pool. Pages are built on demand and removed from the
 * container when destroyed.
 */
package com.galraria.forum.activity.infoflow.holder;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galraria.forum.R;
import com.galraria.forum.activity.infoflow.EntryAdapter;
import com.galraria.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;

import java.util.List;

/**
 * 图标入口:每页 row_num 行、每行 item_per_row 个图标(row_num 为 0 时全放一页),每页是一个网格列表
 */
public class IconEntranceHolder extends RecyclerView.ViewHolder {

    private ViewPager viewPager;

    public IconEntranceHolder(View itemView) {
        super(itemView);
        viewPager = (ViewPager) itemView.findViewById(R.id.viewpager);
    }

    public void bind(final Context context, final InfoFlowIconEntranceEntity entity, final RecyclerView.RecycledViewPool pool) {
        final List<InfoFlowIconEntranceEntity.ItemsBean> items = entity.getItems();
        // Example: row_num 2 and item_per_row 4 give 8 icons per page; row_num 0 puts every item
        // on one page.
        final int perPage = entity.getRow_num() == 0 ? items.size() : entity.getRow_num() * entity.getItem_per_row();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Ceiling division: 10 items at 8 per page give (10 + 7) / 8 = 2 pages. A perPage
                // of 0 yields 0 pages instead of dividing by zero.
                return perPage == 0 ? 0 : (items.size() + perPage - 1) / perPage;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is its own key, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                RecyclerView page = new RecyclerView(context);
                // The shared pool lets pages reuse each other's icon holders.
                page.setRecycledViewPool(pool);
                page.setLayoutManager(new GridLayoutManager(context, entity.getItem_per_row()));
                EntryAdapter adapter = new EntryAdapter(context, 1000);
                // Page 1 of 10 items at 8 per page takes subList(8, 10), and min keeps the last
                // page in bounds. subList is a view of items, so items must not change in size
                // while pages exist.
                adapter.setItems(items.subList(position * perPage, Math.min(items.size(), (position + 1) * perPage)));
                page.setAdapter(adapter);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
