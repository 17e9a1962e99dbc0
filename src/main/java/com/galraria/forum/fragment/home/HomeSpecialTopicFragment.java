/*
 * Shows one special-topic column. The header holds a coloured summary line and a cover carousel,
 * and below it a tab strip whose pages are child list fragments, one per tag. On first visibility,
 * initViews finds the views and draws any cached header at once. It then posts a refresh that
 * calls loadData, and the network callback passes the result to handleResponse. On page 1,
 * handleResponse redraws the header, builds the tabs once per fragment instance, caches the
 * response when it belongs to the first tab, and hands the list to the child page at currentIndex.
 * The tab and page listeners keep currentIndex, tagId and the scroll container in step with the
 * selected tab, so the next request targets the tag on screen.
 */
package com.galraria.forum.fragment.home;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrofen.cache.core.DataCache;
import com.cyrofen.skinlibrary.bean.config.Module;
import com.squareup.okhttp.Request;
import com.miterix.expandablelayout.ExpandableImageView;
import com.miterix.utilslibrary.LogUtil;
import com.galraria.forum.R;
import com.galraria.forum.api.ActivityListApi;
import com.galraria.forum.base.BaseFragment2;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.home.HomeSpecialTopicEntity;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.ContentFormatter;
import com.galraria.forum.wedgit.NoScrollViewPager;
import com.galraria.forum.wedgit.QFSwipeRefreshLayout;
import com.galraria.forum.wedgit.QfRelativeLayout;
import com.galraria.forum.wedgit.autoviewpager.AutoCircleIndicator;
import com.galraria.forum.wedgit.autoviewpager.AutoViewPager;
import com.galraria.forum.wedgit.autoviewpager.BannerPagerAdapter;
import com.galraria.forum.wedgit.scrollablelayoutlib.ScrollableLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题
 */

public class HomeSpecialTopicFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * 当前页码，下拉刷新，重置此值
     */
    private int pageNo = 1;

    /**
     * 更多翻页
     */
    private int offset;


    /**
     * 下拉刷新布局
     */
    private QFSwipeRefreshLayout refreshLayout;
    /**
     * 缓存
     */
    private DataCache cache;

    /**
     * 话题列表请求
     */
    private ActivityListApi<HomeSpecialTopicEntity> topicRequest;

    /**
     * Built in initViews as "special_topic_cache_key" plus colId, so each column has its own cache
     * entry; for example, colId 12 gives "special_topic_cache_key12". It stays null until
     * initViews runs.
     */
    private String cacheKey = null;

    /**
     * Holds the header and the tab pages, and tells the swipe layout when the content has scrolled
     * away from the top.
     */
    private ScrollableLayout scrollLayout;
    /**
     * 分割线
     */
    private View dividerView;
    /**
     * 专题简介部分
     */
    private LinearLayout topicContainer;

    /**
     * Shows the summary; it is hidden when the topic has no description.
     */
    private ExpandableImageView summaryView;
    /**
     * Passed to ContentFormatter together with the summary text whenever the summary is formatted.
     */
    private TextView summaryTextView;

    private TabLayout tabLayout;
    /**
     * Child pages are the HomeTopicFragment instances in pageFragments, supplied through
     * pagerAdapter.
     */
    private NoScrollViewPager contentPager;
    private TopicPagerAdapter pagerAdapter;

    /**
     * 首次加载
     */
    private boolean firstLoad = true;

    /**
     * 当前页的标识位置
     */
    private int currentIndex;

    /**
     * 专题标识Id
     */
    private int colId;

    /**
     * tagId
     */
    private int tagId;

    /**
     * 子页面数组
     */
    private List<HomeTopicFragment> pageFragments;

    /**
     * tag标签
     */
    private List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> tags;


    /**
     * Stores colId under "col_id", the key initViews reads back; a bundle without that key gives
     * colId 0.
     */
    public static HomeSpecialTopicFragment newInstance(int colId) {
        Bundle args = new Bundle();
        args.putInt("col_id", colId);
        return newInstance(args);
    }

    /**
     * Uses the bundle as the fragment's arguments as given, so callers that build their own bundle
     * must put the column id under "col_id".
     */
    public static HomeSpecialTopicFragment newInstance(Bundle param) {

        HomeSpecialTopicFragment fragment = new HomeSpecialTopicFragment();
        fragment.setArguments(param);
        return fragment;
    }

    /**
     * View setup and the first request wait until the user first sees the fragment; the loading
     * view stays up until a response dismisses it.
     */
    @Override
    public void onFirstUserVisible() {
        loadingView.showLoading(false);
        initViews();
    }

    protected void showContent() {
        loadingView.dismissLoadingView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_special_topic;
    }

    /**
     * Must run before any load, because it sets colId, cache and cacheKey, which loadData and the
     * response callback read.
     */
    private void initViews() {
        if (getArguments() != null) {
            colId = getArguments().getInt("col_id", 0);
        }


        refreshLayout = (QFSwipeRefreshLayout) getContentView().findViewById(R.id.swiperefreshlayout);
        scrollLayout = (ScrollableLayout) getContentView().findViewById(R.id.scrollableLayout);
        contentPager = (NoScrollViewPager) getContentView().findViewById(R.id.viewpager);
        dividerView = getContentView().findViewById(R.id.view_line);
        topicContainer = (LinearLayout) getContentView().findViewById(R.id.ll_topic);
        summaryView = (ExpandableImageView) getContentView().findViewById(R.id.expand_text_view);
        summaryTextView = (TextView) getContentView().findViewById(R.id.expandable_text);
        tabLayout = (TabLayout) getContentView().findViewById(R.id.tabLayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color
                .holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        adLayout = (QfRelativeLayout) getContentView().findViewById(R.id.rl_ad);
        topAdPager = (AutoViewPager) getContentView().findViewById(R.id.topviewpager);
        adTitleView = (TextView) getContentView().findViewById(R.id.tv_ad_title);
        adTitleContainer = (LinearLayout) getContentView().findViewById(R.id.ll_top_ad_title);

        adIndicator = (AutoCircleIndicator) getContentView().findViewById(R.id.circleIndicator);

        // The banner height follows the screen width; for example, a 1080 px wide screen gives
        // 1080 / 2.38095 ≈ 453.6, truncated to 453 px.
        adHeight = (int) (AppUtils.getScreenWidth(context) / 2.38095);
        adLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, adHeight));

        cache = DataCache.getInstance(context);
        cacheKey = "special_topic_cache_key" + colId;
        HomeSpecialTopicEntity.HomeSpecialTopicData cacheData = (HomeSpecialTopicEntity.HomeSpecialTopicData) cache.getObject(cacheKey);
        // A cached response is drawn at once, so the header and tabs appear before the network
        // answers; pageNo is set to 1 first, as for a first-page load.
        if (cacheData != null) {
            pageNo = 1;
            bindSummary(cacheData);
        }
        // The first refresh is posted to the refresh layout's queue, so it runs on the UI thread
        // after initViews has returned.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });
        scrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Pull-to-refresh is allowed only while the scrollable layout is at its top; once
                // the content has scrolled down, a downward swipe scrolls it back instead of
                // starting a refresh.
                if (currentY > 0) {
                    refreshLayout.setEnabled(false);
                } else {
                    refreshLayout.setEnabled(true);
                }
            }
        });

    }

    /**
     * Draws cached data: the summary, the covers and the tabs. Unlike handleResponse, it always
     * rebuilds the tabs and attaches the tab and page listeners whenever tags exist.
     */
    private void bindSummary(HomeSpecialTopicEntity.HomeSpecialTopicData data) {
        if (data.getInfo() != null) {

            HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo info = data.getInfo();
            // 摘要内容
            if (TextUtils.isEmpty(info.getDesc())) {
                summaryView.setVisibility(View.GONE);
            } else {
                summaryView.setVisibility(View.VISIBLE);
                String content = "摘  要   |   " + info.getDesc();
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                // The prefix "摘  要   |   " sets the two colour ranges: characters 0 to 4 are "摘
                // 要" in the first colour, and 4 to 8 are "   |" in the second; the description
                // itself keeps the default colour.
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_4ca2ff)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_DDDDDD)), 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                summaryView.setText(ContentFormatter.format(getContext(), summaryTextView, builder));
            }
            // 封面设计
            covers = info.getCovers();
            if (covers != null) {
                // With one cover there is nothing to rotate, so auto-scroll stops and the counter
                // is hidden; INVISIBLE keeps the space the counter takes up.
                if (covers.size() > 1) {
                    adTitleView.setVisibility(View.VISIBLE);
                } else {
                    // 不开启自动播放功能
                    topAdPager.stopAutoScroll();
                    adTitleView.setVisibility(View.INVISIBLE);
                }
                BannerPagerAdapter<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo.Covers> bnAdapter = new BannerPagerAdapter<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo.Covers>(context, covers) {
                    @Override
                    public void bindAdView(SimpleDraweeView view, int position, HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo.Covers item) {
                        // The cover's own width and height set the image ratio, so the image keeps
                        // the cover's proportions.
                        view.setAspectRatio(item.getWidth() * 1.0F / item.getHeight());
                        view.setImageURI(Uri.parse("" + item.getUrl()));
                    }

                    @Override
                    public void bindAdImage(ImageView view, HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo.Covers item) {
                    }

                    @Override
                    public void bindCloseButton(ImageView view, HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo.Covers item) {
                    }
                };
                bnAdapter.bind(topAdPager, bnAdapter);
                adTitleView.setText("1/" + covers.size());
                topAdPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // The banner position can exceed the cover count, so the modulo maps it to
                        // a cover; for example, 3 covers and position 7 give 7 % 3 + 1 = 2, shown
                        // as "2/3". The callback reads the covers field when it fires, so it
                        // follows the latest list assigned.
                        int pos = position % covers.size() + 1;
                        adTitleView.setText(pos + "/" + covers.size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }
                });
            }
        }
        // 专题列表
        setupTabs(data.getTag());
        // The tab strip and its divider appear only when there is at least one tag; with no tags,
        // setupTabs still builds one untitled page, and only that page is shown.
        if ((data.getTag() != null) && (data.getTag().size() > 0)) {
            dividerView.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setupWithViewPager(contentPager);
            tabLayout.addOnTabSelectedListener(tabSelectedListener);
            contentPager.addOnPageChangeListener(pageChangeListener);

        } else {
            dividerView.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void applySkin(Module skinRules) {
    }

    /**
     * Scrolls the header back to the top, shows the spinner at once, and starts a first-page load
     * after 500 ms. The isRefreshing check stops repeated calls from queueing several loads.
     */
    public void scrollToTopAndRefresh() {
        try {
            if (scrollLayout != null) {
                scrollLayout.scrollTo(0, 0);
                if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(true);
                            // Resets paging so the request and handleResponse treat the result as
                            // page 1, which redraws the header and may update the cache.
                            pageNo = 1;
                            offset = 0;
                            loadData();
                        }
                    },500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same as scrollToTopAndRefresh when the user taps the fragment's tab again.
     */
    @Override
    public void onTabReselect() {
        try {
            if (scrollLayout != null) {
                scrollLayout.scrollTo(0, 0);
                if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(true);
                            pageNo = 1;
                            offset = 0;
                            loadData();
                        }
                    },500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After removal, the next initViews finds no cached data and shows nothing until the network
     * answers; a later failed first-page load then shows the error view. cache is null until
     * initViews runs, hence the check.
     */
    public void clearCachedTopic() {
        if(cache != null) {
            cache.remove(cacheKey);
        }
    }

    /**
     * Shared by every loadData call; it reads pageNo and cacheKey when the response arrives, not
     * when the request was sent.
     */
    private ResultCallback2<HomeSpecialTopicEntity> responseCallback = new ResultCallback2<HomeSpecialTopicEntity>() {

        @Override
        public void onError(Request request, Exception error, int errorCode) {
            if ((refreshLayout != null) && (refreshLayout.isRefreshing())) {
                refreshLayout.setRefreshing(false);
            }
            // A failure shows the error view only for a first-page load with nothing cached; when
            // cached data is already on screen, that data stays up and only the spinner stops.
            if (pageNo == 1) {
                HomeSpecialTopicEntity.HomeSpecialTopicData cacheData = (HomeSpecialTopicEntity.HomeSpecialTopicData) cache.getObject(cacheKey);
                if (cacheData == null) {
                    loadingView.showFailed(false, errorCode);
                    // Retry shows the loading view and repeats loadData with the current colId,
                    // tagId, pageNo and offset.
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading(false);
                            loadData();
                        }
                    });
                }
            }
        }

        // The spinner and loading view are dismissed before the return code is checked, so each
        // branch starts from a clear screen.
        @Override
        public void onSuccess(HomeSpecialTopicEntity response) {
            super.onSuccess(response);

            if ((refreshLayout != null) && (refreshLayout.isRefreshing())) {
                refreshLayout.setRefreshing(false);
            }
            loadingView.dismissLoadingView();

            int retCode = response.getRet();
            switch (retCode) {
                // Only code 0 with data reaches handleResponse, and always as a refresh; that is
                // the only call to handleResponse here, so data is non-null there.
                case 0:
                    if (response.getData() != null) {
                        HomeSpecialTopicEntity.HomeSpecialTopicData data = response.getData();
                        handleResponse(data, true);
                    }
                    break;
                // Shows the server's text as the failure message, with no retry listener attached
                // in this branch.
                case 1301:
                    loadingView.showFailed(false, response.getText());
                    break;
                // Any other code is handled as in onError: it shows an error view with the code
                // and a retry action only when it was a first-page load and nothing is cached.
                default:
                    if (pageNo == 1) {
                        HomeSpecialTopicEntity.HomeSpecialTopicData cacheData = (HomeSpecialTopicEntity.HomeSpecialTopicData) cache.getObject(cacheKey);
                        if (cacheData == null) {
                            loadingView.showFailed(false, response.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading(false);
                                    loadData();
                                }
                            });
                        }
                    }
                    break;

            }

        }
    };

    /**
     * 加载分类列表
     */
    public void loadData() {
        // The API object is created on first use and reused for all later requests.
        if (topicRequest == null) {
            topicRequest = new ActivityListApi<>();
        }
        topicRequest.getSpecialTopicData(colId, tagId, pageNo, offset, responseCallback);
    }

    /**
     * Only code-0 responses with data arrive here. Header, tabs and cache are touched only on page
     * 1, while the list always goes to the child page at currentIndex.
     */
    private void handleResponse(HomeSpecialTopicEntity.HomeSpecialTopicData data, boolean isRefresh) {
        // A first page without topic info shows the empty view; the tab setup and caching below
        // still run for that data.
        if ((pageNo == 1) && (data != null) && (data.getInfo() == null)) {
            loadingView.showEmpty(false);
        }
        // 第一页查询专题头部数据
        if (pageNo == 1) {
            if (data != null && data.getInfo() != null) {
                HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo info = data.getInfo();
                // 摘要内容
                if (TextUtils.isEmpty(info.getDesc())) {
                    summaryView.setVisibility(View.GONE);
                } else {
                    summaryView.setVisibility(View.VISIBLE);
                    String content = "摘  要   |   " + info.getDesc();
                    SpannableStringBuilder builder = new SpannableStringBuilder(content);
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_4ca2ff)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_DDDDDD)), 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    summaryView.setText(ContentFormatter.format(getContext(), summaryTextView, builder));
                }

                // 封面设计
                if (info.getCovers() != null) {
                    // Covers are replaced only when the response has them, so a response without
                    // covers keeps the previous banner.
                    covers = info.getCovers();
                    if (covers.size() > 1) {
                        adTitleView.setVisibility(View.VISIBLE);
                    } else {
                        // 不开启自动播放功能
                        topAdPager.stopAutoScroll();
                        adTitleView.setVisibility(View.INVISIBLE);
                    }
                    BannerPagerAdapter<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo.Covers> bnAdapter = new BannerPagerAdapter<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo.Covers>(context, covers) {
                        @Override
                        public void bindAdView(SimpleDraweeView view, int position, HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo.Covers item) {
                            view.setAspectRatio(item.getWidth() * 1.0F / item.getHeight());
                            view.setImageURI(Uri.parse("" + item.getUrl()));
                        }

                        @Override
                        public void bindAdImage(ImageView view, HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo.Covers item) {
                        }

                        @Override
                        public void bindCloseButton(ImageView view, HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo.Covers item) {
                        }
                    };
                    bnAdapter.bind(topAdPager, bnAdapter);
                    adTitleView.setText("1/" + covers.size());
                    topAdPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            int pos = position % covers.size() + 1;
                            adTitleView.setText(pos + "/" + covers.size());
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }
                    });
                }
            }

            // 专题列表
            if (isRefresh && firstLoad && contentPager != null && data != null) {
                // Tabs are rebuilt only on the first successful refresh; later refreshes keep the
                // tabs the user is on and update only the header and the current page. onDestroy
                // resets the flag.
                firstLoad = false;
                setupTabs(data.getTag());
                if ((data.getTag() != null) && (data.getTag().size() > 0)) {
                    dividerView.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.VISIBLE);
                    HomeSpecialTopicEntity.HomeSpecialTopicData cacheData = (HomeSpecialTopicEntity.HomeSpecialTopicData) cache.getObject(cacheKey);
                    // When cached data with tags existed, bindSummary already attached the tab and
                    // page listeners. They are only attached here otherwise, so they are
                    // not added a second time.
                    if (cacheData == null || cacheData.getTag() == null || cacheData.getTag().size() == 0) {
                        tabLayout.setupWithViewPager(contentPager);
                        tabLayout.addOnTabSelectedListener(tabSelectedListener);
                        contentPager.addOnPageChangeListener(pageChangeListener);
                    }

                } else {
                    dividerView.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.GONE);
                }
            }
            // The cache holds one snapshot per column: the header plus the first tab's list. A
            // response is stored only when there are no tags (tagId 0) or when the current tag is
            // the first tag, so refreshing another tab leaves the cache unchanged.
            if (isRefresh && (data != null)) {
                if (tagId == 0) {
                    cache.put(cacheKey, data);
                } else {
                    if ((tags != null) && (tags.size() > 0)) {
                        if (tagId == tags.get(0).getTag_id()) {
                            cache.put(cacheKey, data);
                        }
                    }
                }
            }
        }
        LogUtil.d("HomeSpecialTopicChildFragment", "onResponseSuccess setQfAdapters" + tagId);
        // The bounds check skips the hand-off when no page exists at currentIndex. The page gets
        // the response's list together with its last_time value.
        if (pageFragments != null && pageFragments.size() > currentIndex) {
            pageFragments.get(currentIndex).setData(data.getLast_time(), data.getList());
        }
    }

    /**
     * 初始化tab列表
     *
     * @param tList
     */
    private void setupTabs(List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> tList) {

        // Rebuilds the tag list, page list and titles together. titles and pageFragments get one
        // entry per tag in the same loop, so the adapter's title lookup and count stay the same
        // size.
        List<String> titles = new ArrayList<>();
        tags = tList;
        // The list is cleared in place rather than replaced, because the adapter's getCount and
        // getFragment read this same field.
        if (pageFragments == null) {
            pageFragments = new ArrayList<>();
        } else {
            pageFragments.clear();
        }
        if ((tList != null) && (tList.size() > 0)) {
            for (int i = 0; i < tList.size(); i++) {
                // A tag without a name gets a title from its index; for example, the third tag
                // gets "专题2".
                if (TextUtils.isEmpty(tList.get(i).getTag_name())) {
                    titles.add("专题" + i);
                } else {
                    titles.add(tList.get(i).getTag_name());
                }
                // Only the first tag sets tagId, so after a rebuild requests target the first tab.
                // The first page gets false as its last argument and every other page gets true.
                if (i == 0) {
                    tagId = tList.get(i).getTag_id();
                    pageFragments.add(com.galraria.forum.fragment.home.HomeTopicFragment.newInstance(0, colId, tList.get(i).getTag_id(), false));
                } else {
                    pageFragments.add(com.galraria.forum.fragment.home.HomeTopicFragment.newInstance(0, colId, tList.get(i).getTag_id(), true));
                }
            }
        } else {
            // With no tags there is a single page with tag 0, so tagId 0 also makes handleResponse
            // cache the response.
            tagId = 0;
            titles.add("专题");
            pageFragments.add(com.galraria.forum.fragment.home.HomeTopicFragment.newInstance(0, colId, 0, false));
        }

        // 变化动态部分重新计算数据信息
        if (pagerAdapter == null) {
            // The adapter is created once; later rebuilds swap its titles, and
            // notifyDataSetChanged plus getItemPosition make the pager drop its old pages and take
            // the new pageFragments.
            pagerAdapter = new TopicPagerAdapter(getChildFragmentManager(), titles);
            contentPager.setOffscreenPageLimit(1);
            contentPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setTitles(titles);
        }
        // The scrollable layout follows the first page, to match setCurrentItem(0) below; the
        // listeners change this when the user switches tabs.
        if (pageFragments.size() > 0) {
            scrollLayout.getHelper().setCurrentScrollableContainer(pageFragments.get(0));
        }
        contentPager.setCurrentItem(0);
    }

    @Override
    public void onRefresh() {
        // Every pull-to-refresh is a first-page load, so handleResponse redraws the header and may
        // update the cache.
        pageNo = 1;
        offset = 0;
        loadData();
    }

    /**
     * 专题话题列表分页滑动
     */
    public class TopicPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Tab titles, set in the same order as the outer pageFragments list.
         */
        private List<String> titles;

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        public TopicPagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from the outer fragment's list rather than from titles; both
            // are filled together in setupTabs.
            return pageFragments != null ? pageFragments.size() : 0;
        }

        public com.galraria.forum.fragment.home.HomeTopicFragment getFragment(int position) {
            return pageFragments.get(position);
        }

        public void setTitles(List<String> titles) {
            this.titles = titles;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so every notifyDataSetChanged removes all current
            // pages and asks getItem again for each position.
            return -2;
        }

    }

    /**
     * 事件监听处理（tab）
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {

            // currentIndex chooses which page handleResponse fills, and tagId chooses what
            // loadData requests; with no tags, tagId keeps its value of 0.
            currentIndex = tab.getPosition();
            if ((tags != null) && (currentIndex < tags.size())) {
                tagId = tags.get(currentIndex).getTag_id();
            }
            // The scrollable layout must follow the selected page so that scrolling the header
            // hands off to that page's list.
            scrollLayout.getHelper().setCurrentScrollableContainer(pageFragments.get(tab.getPosition()));

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    // 切换页面时更新当前滚动的子页面
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Does the same as the tab listener when the page changes by swiping or by
            // setCurrentItem, so the index, tag and scroll container stay in step either way.
            currentIndex = position;
            if ((tags != null) && (currentIndex < tags.size())) {
                tagId = tags.get(currentIndex).getTag_id();
            }
            scrollLayout.getHelper().setCurrentScrollableContainer(pageFragments.get(position));

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onDestroy() {
        // Clears the listeners attached in bindSummary and handleResponse and drops the pager and
        // adapter, so a later initViews builds them again.
        if ((contentPager != null)) {
            contentPager.clearOnPageChangeListeners();
            contentPager = null;
        }
        if (tabLayout != null) {
            tabLayout.clearOnTabSelectedListeners();
        }
        pagerAdapter = null;
        // Resetting firstLoad lets the next successful response on a rebuilt view set up the tabs
        // again.
        firstLoad = true;
        super.onDestroy();
    }

    /**
     * 首页广告
     */
    private AutoViewPager topAdPager;
    private TextView adTitleView;
    private LinearLayout adTitleContainer;
    private AutoCircleIndicator adIndicator;
    private QfRelativeLayout adLayout;
    private int adHeight;
    /**
     * Covers for the top banner, replaced on each header redraw and read by the banner's page
     * listeners to show the "n/total" counter.
     */
    List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo.Covers> covers = new ArrayList<>();

}
