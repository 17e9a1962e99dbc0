/*
 * Base screen with a toolbar title over a TabLayout bound to a ViewPager. init asks the subclass
 * for title() and pagerAdapter() once, so both must be usable at that point. pages builds that
 * adapter from parallel title and fragment arrays.
 */
package com.galraria.forum.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.galraria.forum.R;
import com.galraria.forum.base.BaseActivity;

/**
 * 工具栏标题加一排标签页的界面,每页一个 Fragment
 */
public abstract class TabPagerActivity extends BaseActivity {

    protected ViewPager viewPager;

    protected abstract String title();

    protected abstract PagerAdapter pagerAdapter();

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tab_pager);
        initToolbar((Toolbar) findViewById(R.id.toolbar), title(), getIntent().getBooleanExtra("isGoToMain", false));
        viewPager = findViewById(R.id.view_pager);
        // The adapter is set before setupWithViewPager so the tabs are built from its page titles.
        viewPager.setAdapter(pagerAdapter());
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    /** 各页依次配上标题 */
    protected PagerAdapter pages(final String[] titles, final Fragment... fragments) {
        // Page count follows fragments, so titles needs at least as many entries; getItem hands
        // back the same fragment instances each time it is asked.
        return new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
    }
}
