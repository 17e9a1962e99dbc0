/*
 * Sets up the pai_friend_tabs pages on a ViewPager with a linked TabLayout and, on every page
 * change, calls pausePage on the page being left.
 */
package com.galraria.forum.activity.Pai;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.galraria.forum.R;
import com.galraria.forum.activity.Pai.adapter.PaiFriendPagerAdapter;
import com.galraria.forum.base.BaseActivity;

/**
 * 好友推荐:推荐、女神、男神三页;离开的一页不再显示还没回来的结果
 */
public class PaiFriendActivity extends BaseActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_pager);
        initToolbar(findViewById(R.id.toolbar), getString(R.string.pai_friend));
        ViewPager viewPager = findViewById(R.id.viewPager);
        final PaiFriendPagerAdapter adapter = new PaiFriendPagerAdapter(getSupportFragmentManager(), getResources().getStringArray(R.array.pai_friend_tabs));
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Starts at 0, the page a ViewPager shows first, and holds the previously selected
            // position between changes.
            private int current;

            @Override
            public void onPageSelected(int position) {
                // The outgoing page is paused before current moves to the new position; swapping
                // these two lines would pause the page just selected.
                adapter.pausePage(current);
                current = position;
            }
        });
    }
}
