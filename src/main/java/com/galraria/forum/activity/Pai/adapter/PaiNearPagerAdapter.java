/*
 * Backs a two-tab pager of nearby people and nearby activity fragments. Each fragment is created
 * on first request and cached in a field. The number of pages follows the titles array, and
 * positions beyond 1 reuse the people fragment. destroyItem also removes a destroyed page's
 * fragment from its FragmentManager, while the cached instance is kept for reuse.
 */
package com.galraria.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.galraria.forum.fragment.pai.PaiNearDynamicFragment;
import com.galraria.forum.fragment.pai.PaiNearPersonFragment;

public class PaiNearPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    private String[] titles;
    private PaiNearPersonFragment nearPersonFragment;
    private PaiNearDynamicFragment nearDynamicFragment;


    public PaiNearPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by position, and the same array sets the page count in getCount.
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (nearPersonFragment == null) {
                    nearPersonFragment = new PaiNearPersonFragment();
                }
                return nearPersonFragment;
            case 1:
                if (nearDynamicFragment == null) {
                    nearDynamicFragment = new PaiNearDynamicFragment();
                }
                return nearDynamicFragment;
            // With more than two titles, every extra page shows the shared people fragment.
            default:
                if (nearPersonFragment == null) {
                    nearPersonFragment = new PaiNearPersonFragment();
                }
                return nearPersonFragment;
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // After the superclass detaches the page, an extra transaction removes the fragment
        // through its own FragmentManager.
        super.destroyItem(container, position, object);
        Fragment fragment = (Fragment)object;
        FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();
    }

}
