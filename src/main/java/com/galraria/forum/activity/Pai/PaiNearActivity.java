/*
 * Puts PaiNearPagerAdapter's pages under a tab strip. Tab titles come from the pai_near_tabs
 * string array, and the TabLayout is linked to the pager so that swiping and tapping a tab stay in
 * step.
 */
package com.galraria.forum.activity.Pai;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.galraria.forum.R;
import com.galraria.forum.activity.Pai.adapter.PaiNearPagerAdapter;
import com.galraria.forum.base.BaseActivity;

/**
 * 附近:两页,附近的人与附近的动态,都离上次定位由近到远
 */
public class PaiNearActivity extends BaseActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_pager);
        initToolbar(findViewById(R.id.toolbar), getString(R.string.pai_near));
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new PaiNearPagerAdapter(getSupportFragmentManager(), getResources().getStringArray(R.array.pai_near_tabs)));
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }
}
