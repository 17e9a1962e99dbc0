/*
 * Splits a gift list into pages of eight and gives each page its own four-column grid, so a page
 * shows up to two rows of four.
 */
package com.galraria.forum.wedgit.dialog.gift;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galraria.forum.entity.gift.GiftDialogEntity;

import java.util.List;

/**
 * 礼物分页:每页两行四个礼物格子
 */
public class GiftPagerAdapter extends PagerAdapter {

    private static final int PAGE_SIZE = 8;
    private final Context context;
    private final List<GiftDialogEntity> gifts;

    public GiftPagerAdapter(Context context, List<GiftDialogEntity> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    public int getPageCount() {
        // This is ceiling division: 17 gifts give (17 + 7) / 8 = 3 pages, and an empty list gives
        // 0.
        return (gifts.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public int getCount() {
        return getPageCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView page = new RecyclerView(context);
        page.setLayoutManager(new GridLayoutManager(context, 4));
        // For 17 gifts, page 2 takes subList(16, 17), which holds one gift; the min keeps the last
        // page's end inside the list. subList returns a view of gifts, not a copy.
        page.setAdapter(new GiftAdapter(context, gifts.subList(position * PAGE_SIZE, Math.min(gifts.size(), (position + 1) * PAGE_SIZE))));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity check is the match.
        return view == object;
    }
}
