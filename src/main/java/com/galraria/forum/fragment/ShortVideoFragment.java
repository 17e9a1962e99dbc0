/*
 * Hosts a two-tab `ViewPager` of short-video pages under a `MainTabBar`, with a sliding tab strip
 * and a red-point icon in the bar's centre. `init` registers on the event bus and builds the pager
 * with a per-instance tag. That tag is given to the pager adapter and compared against
 * `ShortVideoRedPointEvent` tags, so only events carrying this instance's tag show the red point;
 * selecting the second tab hides it again. `redPointView` is assigned only in `applySkin`, and the
 * page listener and red-point event rely on it.
 */
package com.galraria.forum.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.cyrofen.skinlibrary.bean.config.Entrance;
import com.cyrofen.skinlibrary.bean.config.Left;
import com.cyrofen.skinlibrary.bean.config.Module;
import com.cyrofen.skinlibrary.bean.config.Right;
import com.cyrofen.skinlibrary.helper.ConfigHelper;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.base.BaseFragment2;
import com.galraria.forum.event.ShortVideoRedPointEvent;
import com.galraria.forum.entity.cmd.UpdateUserInfoEvent;
import com.galraria.forum.fragment.adapter.ShortVideoPagerAdapter;
import com.galraria.forum.util.StaticUtil;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.ColorUtils;
import com.galraria.forum.wedgit.MainTabBar.MainTabBar;
import com.galraria.forum.wedgit.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoFragment extends BaseFragment2 {

    @BindView(R.id.mainTabBar)
    MainTabBar mainTabBar;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    ImageView redPointView;
    private ShortVideoPagerAdapter pagerAdapter;
    /**
     * Unique per instance: the class name plus the creation time in milliseconds.
     */
    private String tag;

    public static ShortVideoFragment newInstance(StaticUtil.ShortVideoFragment.TYPE type) {
        ShortVideoFragment fragment = new ShortVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        MyApplication.getBus().register(this);
        initArguments();
    }

    @Override
    public void onFirstUserVisible() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_short_video;
    }

    /**
     * Re-tapping the tab refreshes whichever child page is currently shown.
     */
    @Override
    public void onTabReselect() {
        if (pagerAdapter != null && viewPager != null) {
            pagerAdapter.refreshFragment(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onUserVisible() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onEvent(ShortVideoRedPointEvent event) {
        if (tag.equals(event.getTag())) {
            // Only type 1 shows the red point; other types are ignored.
            if (event.getType() == 1) {
                redPointView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onUserInvisible() {

    }

    /**
     * With no module, it builds a default: left option 100, a back button that finishes the
     * activity if it is attached, the app's main colour for the title and indicator, `#222222` for
     * unselected tabs, and a publish-video entrance on the right. With a module, unselected tabs
     * use the title colour adjusted by 0.7.
     */
    @Override
    public void applySkin(Module module) {
        if (mainTabBar != null) {
            int titleColor;
            int noSelectColor;
            int indicatorColor;
            if (module == null) {
                module = new Module();
                Left left = new Left();
                left.setLeft_option(100);
                module.setLeft(left);
                mainTabBar.getBackView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
                String color = ConfigHelper.getColorMain(context);
                titleColor = Color.parseColor(color);
                noSelectColor = Color.parseColor("#222222");
                indicatorColor = Color.parseColor(color);
                Right right = new Right();
                List<Entrance> list = new ArrayList<>();
                Entrance entrance = new Entrance();
                entrance.setIcon("icon_pai_publish_video");
                entrance.setDirect(AppUtils.getString(R.string.app_name_pinyin)+"://paipublishvideo?photo_first=true");
                entrance.setTintColor("#666666");
                list.add(entrance);
                right.setFlat_entrances(list);
                module.setRight(right);
            } else {
                titleColor = Color.parseColor(module.getCenter().getTitle_color());
                noSelectColor = ColorUtils.adjustColor(titleColor,0.7f);
                indicatorColor = Color.parseColor(module.getCenter().getTitle_color());
            }
            mainTabBar.applyModule(module);

            View titleView = LayoutInflater.from(context).inflate(R.layout.layout_short_video_top, null, false);
            PagerSlidingTabStrip slidingTabStrip = titleView.findViewById(R.id.tabLayout);
            redPointView = titleView.findViewById(R.id.imv_red_point);
            slidingTabStrip.setUnselectTextColor(noSelectColor);
            slidingTabStrip.setTextColor(titleColor);
            slidingTabStrip.setIndicatorColor(indicatorColor);
            // Binds the strip to the pager built in `initViewPager`, so it takes its tabs from the
            // pager adapter's titles.
            slidingTabStrip.setViewPager(viewPager);

            // A fixed 160dp-wide, full-height slot centred in the tab bar.
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                    AppUtils.dp2px(context,160), FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER);
            mainTabBar.addCenterView(titleView, fl);
        }
    }

    private void initArguments() {
        tag = getClass().getName() + System.currentTimeMillis();
        StaticUtil.ShortVideoFragment.TYPE type = StaticUtil.ShortVideoFragment.TYPE.NEW_PAGE;
        if (getArguments() != null) {
            type = (StaticUtil.ShortVideoFragment.TYPE) getArguments().getSerializable("type");
        }
        initViewPager();
    }

    private void initViewPager() {
        String[] titles = new String[]{"推荐", "关注"};
        // The same tag goes to the adapter that is later matched in `onEvent`.
        pagerAdapter = new ShortVideoPagerAdapter(getChildFragmentManager(), titles, "", tag);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 is the second title; opening it hides the red point.
                if (position == 1) {
                    redPointView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * A user-info update refreshes the avatar in the tab bar.
     */
    public void onEvent(UpdateUserInfoEvent event) {//更新头像
        refreshMainTabBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshMainTabBar();
    }

    @Override
    public void onDestroy() {
        // Matches the bus registration made in `init`.
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    private void refreshMainTabBar() {
        if (mainTabBar != null) {
            mainTabBar.updateAvatar();
        }
    }
}
