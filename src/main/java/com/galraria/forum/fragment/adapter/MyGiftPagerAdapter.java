/*
 * Supplies a two-page pager of received and sent gift lists, with one title per page. getItem
 * creates a new fragment for each page. destroyItem also removes each destroyed fragment from its
 * manager after the state-saving base class has handled it.
 */
package com.galraria.forum.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.galraria.forum.fragment.my.MyReceivedGiftFragment;
import com.galraria.forum.fragment.my.MySentGiftFragment;

public class MyGiftPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    /**
     * The title order must match the fragment order in getItem(int) and the count of 2 in getCount().
     */
    private String[] titles = new String[]{
            "我收到的",
            "我送出的",
    };

    public MyGiftPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Any position other than 0 or 1 falls back to the received-gift page.
        switch (position) {
            case 0:
                fragment = new MyReceivedGiftFragment();
                break;
            case 1:
                fragment = new MySentGiftFragment();
                break;
            default:
                fragment = new MyReceivedGiftFragment();
                break;
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // After the base class has handled the fragment, a separate transaction on the fragment's
        // own manager removes it. The commit is scheduled rather than run at once.
        Fragment fragment = (Fragment) object;
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
