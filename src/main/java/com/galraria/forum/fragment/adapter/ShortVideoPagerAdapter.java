package com.galraria.forum.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.galraria.forum.fragment.pai.ShortVideoListFragment;
import com.galraria.forum.util.StaticUtil;

/**
 * Two tabs: position 0 is recommended and any other position is follow. Both use the same userId,
 * and both send their red points to the fragment that has this tag.
 */
public class ShortVideoPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private String[] titles;
    private ShortVideoListFragment recommendFragment;
    private ShortVideoListFragment followFragment;
    private String userId;
    private String tag;

    public ShortVideoPagerAdapter(FragmentManager fm, String[] titles, String userId, String tag) {
        super(fm);
        this.titles = titles;
        this.userId = userId;
        this.tag = tag;
    }

    /**
     * Fragments are created lazily and cached, so refreshFragment reuses the same instances.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            if (recommendFragment == null)
                recommendFragment = ShortVideoListFragment.newInstance(StaticUtil.ShortVideoListFragment.LIST_TYPE.RECOMMEND, userId, tag);
            return recommendFragment;
        } else {
            if (followFragment == null) {
                followFragment = ShortVideoListFragment.newInstance(StaticUtil.ShortVideoListFragment.LIST_TYPE.FOLLOW, userId, tag);
            }
            return followFragment;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (position == 0)
            recommendFragment = (ShortVideoListFragment) item;
        else
            followFragment = (ShortVideoListFragment) item;
        return item;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    /**
     * This throws if the tab's fragment has not yet been instantiated. Positions other
     * than 0 and 1 are ignored.
     */
    public void refreshFragment(int position) {
        if (position == 0)
            recommendFragment.refresh();
        else if (position == 1)
            followFragment.refresh();
    }

}
