/*
 * Serves three pager tabs (recommend, goddess, man), each backed by a fragment. Each fragment is
 * created on first request and cached in a field. loadPageData and pausePage forward to these
 * cached fragments by tab index. destroyItem also removes the fragment from its FragmentManager,
 * but the field keeps the instance, so getItem hands the same object back later.
 */
package com.galraria.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.galraria.forum.fragment.pai.PaiFriendGoddessFragment;
import com.galraria.forum.fragment.pai.PaiFriendManFragment;
import com.galraria.forum.fragment.pai.PaiFriendRecommendFragment;

public class PaiFriendPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    /**
     * Indexed by page position; getCount is fixed at 3, so the array needs at least three titles.
     */
    private String[] titles;
    private PaiFriendRecommendFragment recommendFragment;
    private PaiFriendGoddessFragment goddessFragment;
    private PaiFriendManFragment manFragment;


    public PaiFriendPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (recommendFragment == null) {
                    recommendFragment = new PaiFriendRecommendFragment();
                }
                return recommendFragment;
            case 1:
                if (goddessFragment == null) {
                    goddessFragment = new PaiFriendGoddessFragment();
                }
                return goddessFragment;
            case 2:
                if (manFragment == null) {
                    manFragment = new PaiFriendManFragment();
                }
                return manFragment;
            // Positions other than 0–2 fall back to the recommend fragment, though getCount keeps
            // the pager from requesting them.
            default:
                if (recommendFragment == null) {
                    recommendFragment = new PaiFriendRecommendFragment();
                }
                return recommendFragment;
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        Fragment fragment = (Fragment)object;
        // After the superclass detaches the page, an extra transaction removes the fragment
        // through its own FragmentManager.
        FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();
    }

    /**
     * The fragment for the position must already exist through getItem, because the fields start
     * null; positions other than 0–2 do nothing.
     */
    public void loadPageData(int position) {
        if (position == 0) {
            recommendFragment.loadData();
        } else if (position == 1) {
            goddessFragment.loadData();
        } else if (position == 2) {
            manFragment.loadData();
        }
    }

    /**
     * Same precondition as loadPageData: the fragment for that position must have been created by
     * getItem first.
     */
    public void pausePage(int position) {
        if (position == 0) {
            recommendFragment.pause();
        } else if (position == 1) {
            goddessFragment.pause();
        } else if (position == 2) {
            manFragment.pause();
        }
    }

}
