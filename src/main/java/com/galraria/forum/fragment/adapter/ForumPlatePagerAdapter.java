/*
 * Builds one ForumPlateChildFragment per tab up front and serves them by position. Each child gets
 * its own index, so plate events can target it.
 */
package com.galraria.forum.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galraria.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galraria.forum.fragment.forum.ForumPlateChildFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块的子页面:每个标签一页(最多 tabTitles.length 页),标题写进 tabTitles
 */
public class ForumPlatePagerAdapter extends FragmentPagerAdapter {

    private final String[] tabTitles;
    private final List<ForumPlateChildFragment> fragments = new ArrayList<>();

    public ForumPlatePagerAdapter(FragmentManager fm, String fid, String[] tabTitles, int typeId, ArrayList<ModuleDataEntity.DataEntity.ExtEntity.Tabs> tabs) {
        super(fm);
        this.tabTitles = tabTitles;
        // Pages are capped at the shorter of tabs and tabTitles, e.g. 5 tabs with 3 titles give 3
        // pages. The caller's tabTitles array is overwritten in place with the tab names.
        for (int i = 0; i < Math.min(tabs.size(), tabTitles.length); i++) {
            tabTitles[i] = tabs.get(i).getTab_name();
            fragments.add(ForumPlateChildFragment.newInstance(fid, i, typeId, tabs.get(i).getTab_id()));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    public void scrollToTop(int position) {
        // The position must be below getCount, or the list lookup throws.
        fragments.get(position).scrollToTop();
    }
}
