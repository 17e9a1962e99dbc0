/*
 * Shows one special-topic screen. It reads a topic id from a deep link or an extra and requests
 * the topic from ActivityListApi. It then fills a header (description, cover banner, title, share
 * button) and a tabbed pager of HomeTopicFragment lists. Pull-to-refresh resets page and cursor
 * and calls getData, and the shared callback renders every result. The first successful response
 * builds the tabs, and each response hands its list to the fragment at currentIndex. The tab and
 * page listeners keep currentIndex, tagId and the ScrollableLayout's current container in step
 * with the selected tab, so the next request asks for that tab's tag.
 */
package com.galraria.forum.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.miterix.expandablelayout.ExpandableImageView;
import com.galraria.forum.R;
import com.galraria.forum.api.ActivityListApi;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.home.HomeSpecialTopicEntity;
import com.galraria.forum.entity.home.HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo.Covers;
import com.galraria.forum.entity.home.HomeSubjectShareEntity;
import com.galraria.forum.entity.webview.LocalShareEntity;
import com.galraria.forum.entity.webview.ShareEntity;
import com.galraria.forum.fragment.home.HomeTopicFragment;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.ContentFormatter;
import com.galraria.forum.wedgit.NoScrollViewPager;
import com.galraria.forum.wedgit.QFSwipeRefreshLayout;
import com.galraria.forum.wedgit.QfRelativeLayout;
import com.galraria.forum.wedgit.autoviewpager.AutoCircleIndicator;
import com.galraria.forum.wedgit.autoviewpager.AutoViewPager;
import com.galraria.forum.wedgit.autoviewpager.BannerPagerAdapter;
import com.galraria.forum.wedgit.dialog.ShareDialog;
import com.galraria.forum.wedgit.scrollablelayoutlib.ScrollableLayout;
import com.galraria.forum.wedgit.scrollablelayoutlib.helper.ScrollableContainer;

import java.util.ArrayList;
import java.util.List;

public class HomeSpecialTopicActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private Toolbar toolbar;
    private RelativeLayout shareLayout;
    private QFSwipeRefreshLayout refreshLayout;
    private ScrollableLayout scrollableLayout;
    private TopicPagerAdapter pagerAdapter;
    private NoScrollViewPager viewPager;
    private View lineView;
    private ExpandableImageView descView;
    private TextView descText;
    private TabLayout tabLayout;
    private List<HomeTopicFragment> fragments;
    private List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> tags;
    private ActivityListApi<HomeSpecialTopicEntity> dataLoader;
    private ShareDialog shareDialog;

    /**
     * page and cursor go out with every request. onRefresh puts them back to 1 and 0, and page ==
     * 1 is the condition that lets an empty response show the empty view.
     */
    private int page = 1;
    /**
     * Index of the selected tab; the callback hands each list to fragments.get(currentIndex).
     */
    private int currentIndex;
    private int topicId;
    private int cursor;
    /**
     * Tag sent with each request. It is 0 for the very first load, set to the first tag's id by
     * setupTabs, and then follows the selected tab.
     */
    private int tagId;
    /**
     * When true, back and swipe-back leave through backToMain instead of a plain finish.
     */
    private boolean goToMain = false;

    //广告带标题
    private QfRelativeLayout adContainer;
    private AutoViewPager adViewPager;
    private TextView adTitle;
    private LinearLayout adTitleLayout;
    private AutoCircleIndicator adIndicator;
    /**
     * Banner height in pixels, derived from the screen width in initViews.
     */
    private int adHeight;


    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_special_topic);
        if (getIntent() != null) {
            // The extra is only the starting value. For a VIEW intent it is replaced by whether
            // this activity is the task root, so a deep link that started the task goes back to
            // the main screen.
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                if (isTaskRoot()) {
                    goToMain = true;
                } else {
                    goToMain = false;
                }
                Uri uri = getIntent().getData();
                if (uri != null) {
                    try {
                        // A missing or non-numeric sid throws here and is only logged, which
                        // leaves topicId at 0.
                        topicId = Integer.parseInt(uri.getQueryParameter("sid"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                topicId = getIntent().getIntExtra("sid", 0);
            }
        }
        initViews();
    }

    private void initViews() {
        setSlidrCanBackIsGoMain(goToMain);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        refreshLayout = (QFSwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        lineView = findViewById(R.id.view_line);
        descView = (ExpandableImageView) findViewById(R.id.expand_text_view);
        descText = (TextView) findViewById(R.id.expandable_text);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        initToolbar(toolbar, "专题", goToMain);
        // Hidden until a response carries share data; INVISIBLE keeps its space in the layout.
        shareLayout.setVisibility(View.INVISIBLE);

        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        mLoadingView.showLoading();
        // Posting defers the first load until the view is attached, so the spinner shows before
        // the request. onRefresh is called directly to start the load.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Pull-to-refresh is enabled only while the header is scrolled fully to the top.
                // Once currentY is above 0, the gesture is left to the scrollable layout.
                if (currentY > 0) {
                    refreshLayout.setEnabled(false);
                } else {
                    refreshLayout.setEnabled(true);
                }
            }
        });
        //广告
        adContainer = (QfRelativeLayout) findViewById(R.id.rl_ad);
        adViewPager = (AutoViewPager) findViewById(R.id.topviewpager);
        adTitle = (TextView) findViewById(R.id.tv_ad_title);
        adTitleLayout = (LinearLayout) findViewById(R.id.ll_top_ad_title);
        adIndicator = (AutoCircleIndicator) findViewById(R.id.circleIndicator);
        // The banner height follows the screen width. For example, a screen 1080 pixels wide gives
        // 1080 / 2.38095 = 453.6, truncated to 453.
        adHeight = (int) ((double) AppUtils.getScreenWidth((Context) this) / 2.38095);   //显示区域的高度宽高比
        adContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeight));
    }

    @Override
    public void onBackPressed() {
        if (goToMain) {
            backToMain();
        } else {
            finish();
        }
    }

    /**
     * Reuses one loader and sends the current topicId, tagId, page and cursor. Every result,
     * including retries from the failure view, arrives at callback.
     */
    public void getData() {
        if (dataLoader == null) {
            dataLoader = new ActivityListApi<HomeSpecialTopicEntity>();
        }
        dataLoader.getSpecialTopicData(topicId, tagId, page, cursor, callback);
    }

    /**
     * Shared result handler for every request. Ret 0 renders the data and 1301 shows the server's
     * text as an empty state. Any other code shows a failure view whose click reloads with the
     * same parameters.
     */
    private ResultCallback2<HomeSpecialTopicEntity> callback = new ResultCallback2<HomeSpecialTopicEntity>() {
        @Override
        public void onSuccess(HomeSpecialTopicEntity response) {
            super.onSuccess(response);
            mLoadingView.dismissLoadingView();
            // The spinner is stopped for every outcome before the ret code is examined.
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            switch (response.getRet()) {
                case 0:
                    if (response.getData() != null) {
                        HomeSpecialTopicEntity.HomeSpecialTopicData data = response.getData();
                        if (data.getInfo() != null) {
                            HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo info = data.getInfo();
                            // Only a first-page response with neither covers nor list items counts
                            // as empty. The rest of the header is still filled in after this.
                            if (page == 1 && info.getCovers().size() == 0 && data.getList().size() == 0) {
                                mLoadingView.showEmpty();
                            }
                            if (TextUtils.isEmpty(info.getDesc())) {
                                descView.setVisibility(View.GONE);
                            } else {
                                descView.setVisibility(View.VISIBLE);
                                String stringForView = "摘  要   |   "+info.getDesc();
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stringForView);
                                // The label "摘  要" is characters 0 to 3, so span 0..4 colours it.
                                // Span 4..8 colours the three spaces and the bar that follow, and
                                // the description text keeps the default colour.
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(HomeSpecialTopicActivity.this, R.color.color_4ca2ff)),
                                        0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(HomeSpecialTopicActivity.this, R.color.color_DDDDDD)),
                                        4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                descView.setText(ContentFormatter.format(HomeSpecialTopicActivity.this, descText, spannableStringBuilder));
                            }

                            // 广告封面
                            covers = info.getCovers();
                            // covers is the activity field, not a local, so the banner page
                            // listener counts against the most recent list.
                            if (covers != null) {
                                // A single cover stops auto scrolling and hides the counter; with
                                // two or more covers the counter is shown.
                                if (covers.size() > 1) {
                                    adTitle.setVisibility(View.VISIBLE);
                                } else {
                                    adViewPager.stopAutoScroll();
                                    adTitle.setVisibility(View.INVISIBLE);
                                }
                                BannerPagerAdapter<Covers> bannerAdapter = new BannerPagerAdapter<Covers>(HomeSpecialTopicActivity.this, covers) {

                                    @Override
                                    public void bindAdImage(ImageView bannerIv, Covers item) {

                                    }

                                    @Override
                                    public void bindCloseButton(ImageView closeBtn, Covers item) {

                                    }

                                    @Override
                                    public void bindAdView(SimpleDraweeView sd, int position, Covers item) {
                                        // Each cover sets its own aspect ratio from its size; for
                                        // example, 750 by 300 gives 2.5.
                                        float wp = (float) item.getWidth() / (float) item.getHeight();
                                        sd.setAspectRatio(wp);
                                        sd.setImageURI(Uri.parse("" + item.getUrl()));
                                    }
                                };
                                bannerAdapter.bind(adViewPager, bannerAdapter);
                                adTitle.setText("1/" + covers.size());
                                adViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                    }

                                    @Override
                                    public void onPageSelected(int position) {

                                        // Positions are taken modulo the cover count. For example,
                                        // with 3 covers, position 4 gives 4 % 3 + 1 = 2 and shows
                                        // "2/3".
                                        int t = (position % covers.size()) + 1;
                                        adTitle.setText(t + "/" + covers.size());
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {
                                    }
                                });

                            }

                            if (!TextUtils.isEmpty(info.getName())) {
                                setToolbarTitle(toolbar, info.getName());
                            }
                            if (data.getShare() != null) {
                                shareLayout.setVisibility(View.VISIBLE);
                                final HomeSubjectShareEntity share = data.getShare();
                                shareLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog is built on the first tap and reused. The
                                        // share data is rebuilt on every tap from the response
                                        // captured when this listener was set.
                                        if (shareDialog == null) {
                                            ShareDialog.Builder builder = new ShareDialog.Builder(mContext, 5);
                                            shareDialog = builder.build();
                                        }
                                        ShareEntity shareInfo = new ShareEntity("" + topicId, share.getTitle(), share.getUrl(), share.getDesc(), share.getImg(), 5, 0, 0, 1, share.getDirect());
                                        LocalShareEntity localShareInfo = new LocalShareEntity(share.getUrl(), null);
                                        shareDialog.showShare(shareInfo, localShareInfo, null);
                                    }
                                });
                            }
                        } else {
                            // Without info, emptiness on page 1 depends on the list alone.
                            if (page == 1 && data.getList().size() == 0) {
                                mLoadingView.showEmpty();
                            }
                        }
                        // Tabs and fragments are built only on the first successful load. Later
                        // refreshes keep them and only pass new data in.
                        if (pagerAdapter == null) {//第一次加载
                            setupTabs(data.getTag());
                            if (data.getTag() != null && data.getTag().size() > 0) {
                                lineView.setVisibility(View.VISIBLE);
                                tabLayout.setVisibility(View.VISIBLE);
                                // The title binding and both selection listeners are attached only
                                // when the response has at least one tag.
                                tabLayout.setupWithViewPager(viewPager);
                                tabLayout.addOnTabSelectedListener(tabSelectedListener);
                                viewPager.addOnPageChangeListener(pageChangeListener);
                            } else {
                                lineView.setVisibility(View.GONE);
                                tabLayout.setVisibility(View.GONE);
                            }
                        }
                        // Results go to the fragment at currentIndex, together with the response's
                        // last_time.
                        fragments.get(currentIndex).setData(data.getLast_time(),data.getList());
                    } else {
                        // Ret 0 without a data object is shown as empty with the server's text.
                        mLoadingView.showEmpty(false, response.getText());
                    }
                    break;
                case 1301:
                    mLoadingView.showEmpty(false, response.getText());
                    break;
                default:
                    mLoadingView.showFailed(response.getRet());
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showLoading();
                            getData();
                        }
                    });
                    break;
            }
        }

        @Override
        public void onError(Request request, Exception e, int id) {
            // A transport error stops the spinner and offers the same retry as a failed ret code.
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            mLoadingView.showFailed(id);
            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLoadingView.showLoading();
                    getData();
                }
            });
        }
    };

    /**
     * Covers of the latest response, read by the banner page listener.
     */
    List<Covers> covers = new ArrayList<>();

    /**
     * Builds one title and one HomeTopicFragment per tag, in response order. A blank tag name
     * falls back to the fixed label plus its index, so a blank third tag gets index 2. The first
     * fragment gets false as its last argument and the rest get true. With no tags, a single
     * fragment with tag id 0 is made.
     */
    private void setupTabs(List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> data) {
        List<String> titles = new ArrayList<>();
        tags = data;
        fragments = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (TextUtils.isEmpty(data.get(i).getTag_name())) {
                    titles.add("专题" + i);
                } else {
                    titles.add(data.get(i).getTag_name());
                }
                if (i == 0) {
                    tagId = data.get(0).getTag_id();
                    fragments.add(HomeTopicFragment.newInstance(0, topicId, data.get(i).getTag_id(), false));
                } else {
                    fragments.add(HomeTopicFragment.newInstance(0, topicId, data.get(i).getTag_id(), true));
                }
            }
        } else {
            titles.add("专题");
            fragments.add(HomeTopicFragment.newInstance(0, topicId, 0, false));
        }
        pagerAdapter = new TopicPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setNoScroll(true);
        // Fragment 0 becomes the ScrollableLayout's current container, matching the item selected
        // on the next line. The selection listeners swap it on each change.
        scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(0));
        viewPager.setCurrentItem(0);
    }

    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            currentIndex = tab.getPosition();
            // The size check keeps a position past the tag list from throwing; tagId then keeps
            // its previous value.
            if (tags != null && currentIndex < tags.size()) {
                tagId = tags.get(currentIndex).getTag_id();
            }
            scrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableContainer) fragments.get(tab.getPosition()));
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Applies the same state update as the tab listener when the pager reports a selection.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            if (tags != null && currentIndex < tags.size()) {
                tagId = tags.get(currentIndex).getTag_id();
            }
            scrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableContainer) fragments.get(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1 and cursor 0 and keeps tagId, so the selected
        // tab's tag is reloaded.
        page = 1;
        cursor = 0;
        getData();
    }

    /**
     * Serves the fragments and titles built in setupTabs by position; the two lists share indices.
     * The titles reach the TabLayout through setupWithViewPager.
     */
    private class TopicPagerAdapter extends FragmentStatePagerAdapter {

        private List<HomeTopicFragment> fragments;
        private List<String> titles;

        public TopicPagerAdapter(FragmentManager fm, List<HomeTopicFragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            // A null list yields zero pages.
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the page and tab listeners attached in the callback before the base teardown.
        if(viewPager!=null){
            viewPager.clearOnPageChangeListeners();
        }
        if(tabLayout!=null){
            tabLayout.clearOnTabSelectedListeners();
        }
        super.onDestroy();
    }
}
