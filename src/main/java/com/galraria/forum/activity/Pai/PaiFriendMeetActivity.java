/*
 * Builds two tabs of MyMeetListFragment, told apart only by the type argument.
 */
package com.galraria.forum.activity.Pai;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;

import com.galraria.forum.activity.TabPagerActivity;
import com.galraria.forum.fragment.my.MyMeetListFragment;

/**
 * 遇见:我遇见的与遇见我的
 */
public class PaiFriendMeetActivity extends TabPagerActivity {

    @Override
    protected String title() {
        return "遇见";
    }

    @Override
    protected PagerAdapter pagerAdapter() {
        // Titles and fragments pair up by position: type 0 sits under 我遇见的 and type 1 under 遇见我的.
        return pages(new String[]{"我遇见的", "遇见我的"}, meets(0), meets(1));
    }

    /**
     * type goes into the fragment's arguments Bundle.
     */
    private static MyMeetListFragment meets(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        return MyMeetListFragment.newInstance(args);
    }
}
