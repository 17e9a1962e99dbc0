package com.galraria.forum.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.galraria.forum.fragment.my.MyReceivedGiftFragment;
import com.galraria.forum.fragment.my.MySentGiftFragment;

/**
 * Two-tab pager: received gifts and sent gifts.
 */
public class MyGiftPagerAdapter extends android.support.v4.app.m {
    /**
     * The title order must match the fragment order in a(int) and the count of 2 in b().
     */
    private String[] titles = new String[]{
            "我收到的",
            "我送出的",
    };

    public MyGiftPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public CharSequence c(int position) {
        // A position of 2 or more throws, because there are only two titles.
        return titles[position];
    }

    @Override
    public Fragment a(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new MyReceivedGiftFragment();
                break;
            case 1:
                fragment = new MySentGiftFragment();
                break;
            // Any position outside 0 and 1 falls back to the received-gifts page.
            default:
                fragment = new MyReceivedGiftFragment();
                break;
        }
        return fragment;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        super.a(container, position, object);
        Fragment fragment = (Fragment) object;
        // The transaction is taken from the manager the fragment itself belongs to, so the page
        // being torn down is the one that is acted on.
        FragmentTransaction transaction = fragment.getFragmentManager().a();
        transaction.a(fragment);
        transaction.c();
    }

    @Override
    public int b() {
        return 2;
    }
}
