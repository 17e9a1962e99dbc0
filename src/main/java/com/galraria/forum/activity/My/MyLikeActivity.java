/*
 * Tabbed screen titled 我的喜欢 with three pages built by the pages helper.
 */
package com.galraria.forum.activity.My;

import android.support.v4.view.PagerAdapter;

import com.galraria.forum.activity.TabPagerActivity;
import com.galraria.forum.fragment.my.LikeEachOtherFragment;
import com.galraria.forum.fragment.my.LikeMeFragment;
import com.galraria.forum.fragment.my.MeLikeFragment;

/**
 * 交友的喜欢:我喜欢的、喜欢我的、相互喜欢
 */
public class MyLikeActivity extends TabPagerActivity {

    @Override
    protected String title() {
        return "我的喜欢";
    }

    @Override
    protected PagerAdapter pagerAdapter() {
        // Titles are paired with fragments by position, so the two orders must match: the first
        // title goes with MeLikeFragment, and so on.
        return pages(new String[]{"我喜欢的", "喜欢我的", "相互喜欢"}, new MeLikeFragment(), new LikeMeFragment(), new LikeEachOtherFragment());
    }
}
