/*
 * Hosts three tab pages in a ViewPager. The second and third pages receive their sort order in the
 * SELECT_ORDER argument. Reselecting one of those two tabs posts a PlateSelectEvent carrying that
 * order on the app bus. The first page has no order, so reselecting its tab does nothing.
 */
package com.galraria.forum.activity.Forum;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.event.forum.PlateSelectEvent;
import com.galraria.forum.fragment.forum.Forum24HotFragment;
import com.galraria.forum.fragment.forum.ForumLatestPublishFragment;
import com.galraria.forum.fragment.home.HomeAllForumFragment;

/**
 * 全部版块:标签页 全部版块 / 24小时热门 / 最新发表;再次点击当前的排序标签回到顶部并重新加载
 */
public class Forum_AllActivity extends BaseActivity {

    private static final String[] TITLES = {"全部版块", "24小时热门", "最新发表"};
    /**
     * Aligned by index with TITLES and the pages; null marks the first page, which has no order.
     */
    private static final String[] ORDERS = {null, "hits", "dateline"};
    private boolean goToMain;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_all);
        goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        // The toolbar keeps the first title and does not follow tab changes.
        initToolbar((Toolbar) findViewById(R.id.toolbar), TITLES[0], goToMain);
        final Fragment[] pages = {new HomeAllForumFragment(), new Forum24HotFragment(), new ForumLatestPublishFragment()};
        // The loop starts at 1 because the first page takes no arguments.
        for (int i = 1; i < pages.length; i++) {
            Bundle args = new Bundle();
            args.putString("SELECT_ORDER", ORDERS[i]);
            pages[i].setArguments(args);
        }
        ViewPager pager = findViewById(R.id.viewpager);
        // A limit of 2 keeps pages up to two away from the current one alive, so with three pages
        // all of them stay in memory.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instances made in init. FragmentPagerAdapter asks for an item only
                // when it has no fragment stored for that position.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(pager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // The null check skips the first tab, so no event is posted with a null order.
                if (ORDERS[tab.getPosition()] != null) {
                    MyApplication.getBus().post(new PlateSelectEvent(ORDERS[tab.getPosition()], true));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (goToMain) {
            backToMain();
        } else {
            finish();
        }
    }
}
