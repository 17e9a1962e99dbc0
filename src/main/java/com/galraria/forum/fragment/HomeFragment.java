/*
 * Hosts three channel pages in a ViewPager tied to a TabLayout, and lets the home page take over
 * the back key while a later channel is shown. The pages, pager adapter and share handler are
 * built in applySkin rather than init, so viewPager stays null until a skin module has been
 * applied. Back handling has two steps: shouldInterceptBack tells the caller whether to claim the
 * key, then a click_back HomeActionEvent arriving over the bus moves to the first channel. Bus
 * registration lasts from init to onDestroyView.
 */
package com.galraria.forum.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.cyrofen.skinlibrary.bean.config.Module;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.base.BaseFragment2;
import com.galraria.forum.config.api.ApiUrls;
import com.galraria.forum.entity.webview.LocalShareEntity;
import com.galraria.forum.entity.webview.ShareEntity;
import com.galraria.forum.event.HomeActionEvent;
import com.galraria.forum.fragment.home.HomeActivityFragment;
import com.galraria.forum.fragment.home.HomeAllForumFragment;
import com.galraria.forum.fragment.home.HomeSpecialTopicFragment;
import com.galraria.forum.wedgit.MainTabBar.MainTabBar;
import com.galraria.forum.wedgit.MainTabBar.ShareClickListener;
import com.galraria.forum.wedgit.dialog.ShareDialog;

/**
 * 首页:按 tab 模块配置的顶部栏(头像打开左侧栏),下面是频道:全部版块、专题(模块的 col_id)、活动;
 * 不在第一个频道时,返回键回到第一个频道;顶部栏的分享分享站点
 */
public class HomeFragment extends BaseFragment2 {

    /**
     * Channel titles, indexed by pager position. Both the share title and the tab labels read from
     * here, so the order must match the channels array built in applySkin.
     */
    private static final String[] CHANNELS = {"全部版块", "专题", "活动"};
    private ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void init() {
        MyApplication.getBus().register(this);
    }

    @Override
    public void applySkin(Module module) {
        MainTabBar mainTabBar = getContentView().findViewById(R.id.mainTabBar);
        mainTabBar.applyModule(module);
        // the bar's share entrance shares the site with the channel shown
        mainTabBar.setOnShareClickListener(new ShareClickListener() {
            @Override
            public void onShareClick() {
                // The title is the entry for the current pager position, e.g. position 1 shares
                // with the title 专题.
                new ShareDialog.Builder(context, 0).build().showShare(new ShareEntity("", CHANNELS[viewPager.getCurrentItem()], ApiUrls.baseUrl, "", "", 0, 0, 0, 1, null),
                        new LocalShareEntity(ApiUrls.baseUrl, null), null);
            }
        });
        // A null module falls back to column id 0 for the topic channel.
        final Fragment[] channels = {new HomeAllForumFragment(), HomeSpecialTopicFragment.newInstance(module == null ? 0 : module.getCol_id()), new HomeActivityFragment()};
        viewPager = getContentView().findViewById(R.id.viewpager);
        // A limit of 2 with three pages keeps all three channel fragments alive, so none is
        // recreated when the user jumps between the outer tabs.
        viewPager.setOffscreenPageLimit(channels.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return channels[position];
            }

            @Override
            public int getCount() {
                return channels.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return CHANNELS[position];
            }
        });
        ((TabLayout) getContentView().findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }

    /**
     * 不在第一个频道时由首页处理返回键
     */
    public boolean shouldInterceptBack() {
        // Returns false before applySkin has created the pager.
        return viewPager != null && viewPager.getCurrentItem() != 0;
    }

    public void onEvent(HomeActionEvent event) {
        if ("click_back".equals(event.getAction())) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyApplication.getBus().unregister(this);
    }
}
