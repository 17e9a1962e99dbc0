/*
 * Shows one forum board, chosen by a forum id taken from intent extras or from a view deep link's
 * query string, with an optional theme-type id. loadForumPlate requests the board's first page;
 * its callback fills the header list, builds the tab pager on the first load only, posts the first
 * feed to the selected child page over the app event bus, and fills the sort-filter popup,
 * theme-type switch popup, share data and favorite button. Pull-to-refresh repeats that request
 * with isRefreshing set, keeping the pager and filter data and asking child pages to reload
 * through a refresh event. Bus events from elsewhere toggle the publish button, mark the chosen
 * theme type and end the refresh spinner.
 */
package com.galraria.forum.activity.Forum;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.cyrofen.skinlibrary.helper.ConfigHelper;
import com.squareup.okhttp.Request;
import com.miterix.dbhelper.model.TypesBean;
import com.miterix.dbhelper.user.LoginManager;
import com.miterix.utilslibrary.SpUtils;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.activity.LoginActivity;
import com.galraria.forum.api.ForumListApi;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.SimpleReplyEntity;
import com.galraria.forum.entity.forum.ForumPlateFilterEntity;
import com.galraria.forum.entity.forum.ForumPlateShareEntity;
import com.galraria.forum.entity.forum.ThemeTypeEntity;
import com.galraria.forum.entity.infoflowmodule.InfoFlowForumExtEntity;
import com.galraria.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galraria.forum.entity.webview.LocalShareEntity;
import com.galraria.forum.entity.webview.ShareEntity;
import com.galraria.forum.event.ForumFavorEvent;
import com.galraria.forum.event.forum.ForumPlateFeedEvent;
import com.galraria.forum.event.forum.ForumPlateRefreshEvent;
import com.galraria.forum.event.forum.ForumPlateRefreshFinishEvent;
import com.galraria.forum.event.forum.PublishButtonEvent;
import com.galraria.forum.event.forum.ThemeTypeSelectedEvent;
import com.galraria.forum.fragment.adapter.ForumPlatePagerAdapter;
import com.galraria.forum.fragment.adapter.InfoFlowAdapter;
import com.galraria.forum.util.AdViewHelper;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.DrawableTintUtils;
import com.galraria.forum.util.StringUtils;
import com.galraria.forum.wedgit.AlphaMaskLayout;
import com.galraria.forum.wedgit.NoHScrollFixedViewPager;
import com.galraria.forum.wedgit.PagerSlidingTabStrip;
import com.galraria.forum.wedgit.PlateFilterPopupWindow;
import com.galraria.forum.wedgit.PlateTypePopupWindow;
import com.galraria.forum.wedgit.QFSwipeRefreshLayout;
import com.galraria.forum.wedgit.dialog.ShareDialog;
import com.galraria.forum.wedgit.doubleclick.DoubleClickListener;
import com.galraria.forum.wedgit.doubleclick.DoubleTapRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子详情
 */

public class ForumPlateActivity extends BaseActivity {

    /**
     * Intent extra keys for the forum id and the forum name, read in init and onNewIntent.
     */
    public static final String FID = "fid";
    public static final String FNAME = "FNAME";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.barLayout)
    AppBarLayout barLayout;
    @BindView(R.id.tab_layout)
    PagerSlidingTabStrip tabLayout;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.iv_publish)
    FloatingActionButton iv_publish;
    @BindView(R.id.rl_toolbar)
    DoubleTapRelativeLayout rl_toolbar;
    @BindView(R.id.icon_share)
    LinearLayout icon_share;
    @BindView(R.id.imv_collect)
    ImageView imv_collect;
    @BindView(R.id.srf_refresh)
    QFSwipeRefreshLayout srf_refresh;
    @BindView(R.id.viewpager)
    NoHScrollFixedViewPager viewpager;
    @BindView(R.id.imv_filter)
    ImageView imv_filter;
    @BindView(R.id.aml_layout)
    AlphaMaskLayout aml_layout;
    @BindView(R.id.tv_forum_name)
    TextView tv_forum_name;
    @BindView(R.id.iv_forward)
    ImageView iv_forward;
    @BindView(R.id.flAd)
    FrameLayout flAd;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;


    /**
     * Extra keys telling whether the board was opened from the all-boards list and at which
     * position; both are only copied into the ForumFavorEvent posted after a favorite change.
     */
    public static final String F_FROM_SOURCE_BY_ALLPLAT = "from_source_by_allplat";
    public static final String F_CHILD_PLAT_INDEX = "f_child_plat_index";
    private boolean fromAllPlat = false;//从全部板块过来
    private int childPlatIndex = -1;//全部板块点击的位置
    /**
     * Id of the post that opened this screen, -1 when the extra is absent; it is written to
     * SpUtils under "fail_post_id" on every launch or new intent.
     */
    private long postDbId;//跳转进来的发帖id
    /**
     * Array of three titles handed as-is to the pager adapter; this class does not assign its
     * entries.
     */
    private String[] tabTitles = new String[3];
    private String fid = null;
    private String fname = null;
    /**
     * Decides what back does: true goes through backToMain, false just finishes.
     */
    private boolean goToMain = false;
    /**
     * Index of the selected pager page, -1 until the first pager build sets it to 0; it is the
     * target position of feed and refresh events.
     */
    private int currentPage = -1;
    /**
     * Set by pull-to-refresh and cleared only by onNewIntent; while true, loadForumPlate keeps the
     * current pager and filter popup data and skips the feed event.
     */
    private boolean isRefreshing = false;
    private ProgressDialog progressDialog;
    private InfoFlowForumExtEntity forumExt;
    private PlateFilterPopupWindow filterPopup;
    /**
     * Mirrors whether the filter popup is open; the popup's dismiss listener resets it whatever
     * closes the popup.
     */
    private boolean filterShowing;

    private List<ForumPlateFilterEntity> filterList;
    private ForumPlatePagerAdapter pagerAdapter;
    private ForumPlateShareEntity shareInfo;    //分享的内容

    private ShareDialog shareDialog;
    private ThemeTypeEntity themeType;
    /**
     * List owned by this activity and handed to the type switch popup; refilled on each load, and
     * ThemeTypeSelectedEvent flips select flags on these same bean objects.
     */
    private List<TypesBean> typeList;
    private PlateTypePopupWindow forumSwitchPopup;
    private ForumListApi<ModuleDataEntity> moduleRequest;

    private ForumListApi<SimpleReplyEntity> favorRequest;
    /**
     * Copied from the board data; value 1 sends the publish button to SelectTypeActivity instead
     * of the publish form.
     */
    private int isSort;
    /**
     * "1" lets the publish button show; initViews reloads it from a string resource and
     * PublishButtonEvent respects it.
     */
    private String publishMode = "1";
    private InfoFlowAdapter plateAdapter;
    private VirtualLayoutManager layoutManager;
    /**
     * Theme-type filter from the deep link's "typeid" query parameter; 0 means no type, and it is
     * passed to both the request and the pager adapter.
     */
    private int typeId = 0;

    /**
     * Views must be bound before anything touches them. The rest then runs in a fixed order: read
     * the launch data, build and load only when a forum id exists, and create the popups
     * unconditionally, because the load callback writes into filterPopup and forumSwitchPopup.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_plate);
        ButterKnife.bind(this);
        // The guard keeps the activity from being registered on the bus twice.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }

        postDbId = getIntent().getLongExtra("post_in_db_id", -1);
        SpUtils.getInstance().putLong("fail_post_id", postDbId);
        goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        try {
            // A view action means a deep link, so the id and type come from the URI and the name
            // starts empty until the server supplies it.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    fid = "" + uri.getQueryParameter("fid");
                    String typeStr = uri.getQueryParameter("typeid");
                    try {
                        // A missing, empty or non-numeric typeid leaves typeId at 0, because the
                        // parse failure is caught here.
                        if(!TextUtils.isEmpty(typeStr)){
                            typeId = Integer.parseInt(typeStr);
                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    fname = "";
                    // When this activity is the root of its task there is no screen behind it, so
                    // back must open the main screen instead of simply closing.
                    if (isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                }
            } else {
                fid = getIntent().getStringExtra(FID);
                fname = getIntent().getExtras().getString(FNAME, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a forum id the empty state is shown and initViews is skipped, so the request
        // objects and list adapter stay unset for this instance.
        if (!StringUtils.isEmpty(fid)) {
            this.setSlidrCanBack();
            mLoadingView.showLoading();
            initViews();
            bindListeners();
            loadForumPlate();
        } else {
            mLoadingView.showEmpty(false);
        }
        // The spinner dialog is shown and dismissed around the favorite request in toggleFavorite.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Both all-boards extras are read from the launch intent regardless of whether it was a
        // deep link.
        fromAllPlat = getIntent().getBooleanExtra(F_FROM_SOURCE_BY_ALLPLAT, false);
        childPlatIndex = getIntent().getIntExtra(F_CHILD_PLAT_INDEX, -1);
        initForumPopup();
        initFilterPopup();
        // Matches the filter popup to page 0, the page the pager opens on.
        filterPopup.setCurrentPosition(0);

    }

    @Override
    protected void onInitData() {

    }

    /**
     * Handles a relaunch of the existing instance: setIntent makes later getIntent calls see the
     * new extras. isRefreshing is cleared so the next load rebuilds the pager for the new board.
     * Unlike init, no deep link is parsed here and typeId keeps its previous value.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        try {
            postDbId = intent.getLongExtra("post_in_db_id", -1);
            SpUtils.getInstance().putLong("fail_post_id", postDbId);
            fromAllPlat = intent.getBooleanExtra(F_FROM_SOURCE_BY_ALLPLAT, false);
            childPlatIndex = intent.getIntExtra(F_CHILD_PLAT_INDEX, -1);
            fid = intent.getStringExtra(FID);
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            fname = intent.getExtras().getString(ForumPlateActivity.FNAME, "");
            isRefreshing = false;
            if (StringUtils.isEmpty(fid)) {
                mLoadingView.showEmpty(false);
            } else {
                initViews();
                mLoadingView.showLoading();
                bindListeners();
                loadForumPlate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs before each full load: it creates fresh request objects and resets the header, leaving
     * the title disabled and the filter icon hidden until the response shows that types or sort
     * options exist.
     */
    private void initViews() {
        publishMode = AppUtils.getString(R.string.bbs_publish);
        if ("1".equals(publishMode)) {
            iv_publish.show();
        } else {
            iv_publish.hide();
        }

        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        moduleRequest = new ForumListApi<>();
        favorRequest = new ForumListApi<>();

        // Zero insets let the custom toolbar content start at the left edge.
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_forum_name.setText("" + fname);
        tv_forum_name.setEnabled(false);
        imv_filter.setVisibility(View.GONE);

        // The header list is a RecyclerView driven by a virtual layout manager; the adapter is fed
        // through bindData in the load callback.
        layoutManager = new VirtualLayoutManager(this);
        rv_content.setLayoutManager(layoutManager);
        plateAdapter = new InfoFlowAdapter(this,rv_content.getRecycledViewPool(),layoutManager, true);
        rv_content.setAdapter(plateAdapter);
        // Pull-to-refresh is allowed only while the app bar is fully expanded; for example, an
        // offset of -40 after scrolling 40 px up disables it, so the swipe gesture does not fight
        // the list scroll.
        barLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    srf_refresh.setEnabled(true);
                } else {
                    srf_refresh.setEnabled(false);
                }
            }
        });
    }

    /**
     * Requests page 1 of the board for fid and typeId. On success it binds the header list and
     * then applies the board's extra data; a non-zero ret shows the failed view with that code.
     * Any exception in the success path is caught and printed.
     */
    private void loadForumPlate() {
        moduleRequest.requestPlateData(1, typeId, fid, 0, 0, null, new ResultCallback2<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity entity) {
                super.onSuccess(entity);
                try {
                    mLoadingView.dismissLoadingView();
                    if (entity.getRet() == 0) {
                        if (entity.getData() != null) {
                            plateAdapter.bindData(entity.getData());
                            // The app bar measures rv_content UNSPECIFIED, which vlayout answers with 0: its height is set from its items
                            rv_content.post(() -> {
                                // Integer.MAX_VALUE >> 2 is 536870911, which still fits in the
                                // 30-bit size field of a MeasureSpec whose top two bits hold the
                                // mode, so AT_MOST with it lets the list report its full content
                                // height.
                                rv_content.measure(View.MeasureSpec.makeMeasureSpec(rv_content.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
                                // A minimum height keeps that measured height in later layout
                                // passes.
                                rv_content.setMinimumHeight(rv_content.getMeasuredHeight());
                            });
                            // The ad is added only when the global ad flag is on, into flAd, using
                            // the response's top data.
                            if (AdViewHelper.adVisible) {
                                AdViewHelper.showInfoFlowAd(ForumPlateActivity.this, entity.getData().getTop(), flAd, "8_3");
                            }
                            /*
                            * 第一层Ext数据，包含板块基础数据
                            * */
                            ModuleDataEntity.DataEntity.ExtEntity ext = entity.getData().getExt();
                            if (ext != null) {
                                Log.d("ForumPlateActivity","getTab_id: "+ext.getTab_id());
                               ArrayList<ModuleDataEntity.DataEntity.ExtEntity.Tabs> tabs= ext.getTabs();
                                for (int i = 0;i<tabs.size();i++){
                                    Log.d("ForumPlateActivity","getTab_name: "+tabs.get(i).getTab_name());
                                    Log.d("ForumPlateActivity","getTab_id: "+tabs.get(i).getTab_id());
                                }

                                // Only the first load builds the pager; a refresh keeps the
                                // existing child fragments and their state.
                                if (!isRefreshing) {
                                    viewpager.removeAllViews();
                                    pagerAdapter = new ForumPlatePagerAdapter(
                                            getSupportFragmentManager(), fid, tabTitles,typeId,tabs);
                                    viewpager.setAdapter(pagerAdapter);
                                    tabLayout.setViewPager(viewpager);
                                    // A limit of 2 keeps up to two pages on each side of the
                                    // current one alive when switching tabs.
                                    viewpager.setOffscreenPageLimit(2);
                                    viewpager.setCurrentItem(0);
                                    currentPage = 0;

                                }

                                // Hands the first page's feed to the child page at currentPage; on
                                // refresh it is skipped, because the refresh event makes child
                                // pages load their own data.
                                if (!isRefreshing) {
                                    ForumPlateFeedEvent event = new ForumPlateFeedEvent();
                                    event.setPosition(currentPage);
                                    event.getFeedList().addAll(entity.getData().getFeed());
                                    MyApplication.getBus().post(event);
                                }
                                forumExt = ext.getForum();
                                if (forumExt != null) {

                                    // The filter icon appears only when sort options exist; on
                                    // refresh the popup keeps its old data, so the user's current
                                    // choice is not reset.
                                    filterList = forumExt.getSort();
                                    if (filterList != null && filterList.size() > 0) {
                                        imv_filter.setVisibility(View.VISIBLE);
                                        if (!isRefreshing) {
                                            filterPopup.setFilterData(filterList);
                                        }
                                    } else {
                                        imv_filter.setVisibility(View.GONE);
                                    }

                                    themeType = forumExt.getType();
                                    if (themeType != null) {
                                        List<TypesBean> types = themeType.getTypes();
                                        if (types != null && types.size() > 0) {
                                            // With a type id, the matching type is selected and
                                            // named in the title, and an "all" entry with id 0 is
                                            // put first. Example: typeId 5 and types [3, 5] give
                                            // [all, 3, 5], with 5 selected and its name in the
                                            // title. Typeid 7 finds no match, so "all" is selected
                                            // and the title shows the forum name.
                                            if (typeId > 0) {
                                                boolean isTypeMatch = false;
                                                TypesBean typesBean;
                                                for (int i = 0; i < types.size(); i++) {
                                                    typesBean = types.get(i);
                                                    if (typesBean.getTypeid() == typeId) {
                                                        isTypeMatch = true;
                                                        typesBean.setSelect(true);
                                                        tv_forum_name.setText("" + typesBean.getTypename());
                                                        break;
                                                    }
                                                }
                                                TypesBean allTypes = new TypesBean();
                                                allTypes.setTypeid(0);
                                                allTypes.setTypename("全部");
                                                allTypes.setSelect(false == isTypeMatch);
                                                types.add(0, allTypes);
                                                if (!isTypeMatch) {
                                                    tv_forum_name.setText("" + ext.getForum().getName());
                                                }
                                            } else {
                                                TypesBean allTypes = new TypesBean();
                                                allTypes.setTypeid(0);
                                                allTypes.setTypename("全部");
                                                allTypes.setSelect(true);
                                                types.add(0, allTypes);
                                            }

                                            // typeList is a separate list holding the same beans,
                                            // so later removals from the response's list, as in
                                            // the publish click, leave the popup's list intact.
                                            typeList.clear();
                                            typeList.addAll(types);
                                            // The arrow and the clickable title appear only when
                                            // there are types to switch between.
                                            iv_forward.setVisibility(View.VISIBLE);
                                            tv_forum_name.setEnabled(true);
                                            forumSwitchPopup.setTypeList(typeList);
                                        } else {
                                            iv_forward.setVisibility(View.GONE);
                                            tv_forum_name.setEnabled(false);
                                        }
                                    }
                                    isSort = forumExt.getIs_sort();
                                }
                                //是否可收藏/分享
                                shareInfo = ext.getShare();
                                // Also sets the title and fname from the forum data and wires the
                                // favorite button to this forum object.
                                setCollectInfo(ext.getForum());

                            }
                        }
                    } else {
                        mLoadingView.showFailed(entity.getRet());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }


            // On a network error, a tap on the failed view retries the same request with the
            // current fid and typeId.
            @Override
            public void onError(Request request, Exception error, int responseCode) {
                super.onError(request, error, responseCode);
                mLoadingView.showFailed(responseCode);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadForumPlate();
                    }
                });
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }
        });
    }

    /**
     * Wires the header controls; it runs before each full load, and setOnClickListener replaces
     * any earlier click handlers.
     */
    private void bindListeners() {

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginManager.getInstance().isLogin()) {
                    // Publishing stops here when the app-level check rejects it.
                    if (!AppUtils.checkCanPublish(mContext,1)) return;
                    if (isSort == 1) {
                        Intent intent = new Intent(mContext, SelectTypeActivity.class);
                        intent.putExtra("fname", "" + fname);
                        intent.putExtra("fid", "" + fid);
                        mContext.startActivity(intent);
                    } else {
                        // The synthetic "all" entry (type id 0) is removed from the theme type's
                        // list before it is passed on, so the publish form gets only real types.
                        if (themeType != null) {
                            List<TypesBean> types = themeType.getTypes();
                            if (types != null && types.size() > 0) {
                                TypesBean allType = null;
                                for (int i = 0; i < types.size(); i++) {
                                    TypesBean typeBean = types.get(i);
                                    if (typeBean.getTypeid() == 0) {
                                        allType = typeBean;
                                        break;
                                    }
                                }
                                if (allType != null) {
                                    types.remove(allType);
                                }
                            }
                        }

                        Intent intent = new Intent(mContext, ForumPublishActivity.class);
                        intent.putExtra("fname", "" + fname);
                        intent.putExtra("fid", "" + fid);
                        intent.putExtra("ftheme", themeType);
                        intent.putExtra("f_is_sort", isSort);
                        mContext.startActivity(intent);
                    }
                } else {
                    // Users who are not logged in are sent to the login screen instead of
                    // publishing.
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });

        rl_toolbar.setOnDoubleClickListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick() {
                // 内容未加载时还没有分页适配器
                if (pagerAdapter != null) {
                    // Scrolls the visible page's list back to the top on a double tap of the
                    // toolbar.
                    pagerAdapter.scrollToTop(viewpager.getCurrentItem());
                }
            }
        });

        // A refresh reloads the board header with the flag set and, at the same time, asks the
        // child page at currentPage to reload; the spinner stops when a
        // ForumPlateRefreshFinishEvent arrives.
        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                loadForumPlate();
                /**
                 * 刷新，在各子页面注册
                 * */
                ForumPlateRefreshEvent event = new ForumPlateRefreshEvent();
                event.setPosition(currentPage);
                MyApplication.getBus().post(event);
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page index 2 never shows the filter; other pages show it only when sort options
                // exist, and the popup is told which page its choice applies to.
                if (position == 2) {
                    imv_filter.setVisibility(View.GONE);
                } else {
                    if (filterList != null && filterList.size() > 0) {
                        imv_filter.setVisibility(View.VISIBLE);
                    }
                    filterPopup.setCurrentPosition(position);
                }
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing does nothing until a load has supplied share data.
                onShareClick();
            }
        });
    }

    /**
     * Title and arrow open the same popup anchored on the title; the isShowing check stops a
     * second open. A disabled title gets no clicks, so before types load only the arrow could open
     * it, and the arrow stays hidden until types arrive.
     */
    private void initForumPopup() {
        typeList = new ArrayList<>();
        forumSwitchPopup = new PlateTypePopupWindow(this);
        tv_forum_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!forumSwitchPopup.isShowing()) {
                    forumSwitchPopup.showPopup(tv_forum_name);
                }
            }
        });
        iv_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!forumSwitchPopup.isShowing()) {
                    forumSwitchPopup.showPopup(tv_forum_name);
                }
            }
        });
    }

    /**
     * Each click toggles the popup and swaps the icon between a main-colour tinted selected image
     * and a grey normal one; the mask over the content is removed by the dismiss listener.
     */
    private void initFilterPopup() {
        filterPopup = new PlateFilterPopupWindow(this);
        imv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!filterShowing) {
                    imv_filter.setImageDrawable(DrawableTintUtils.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_filtrer_select), ConfigHelper.getColorMainInt(mContext)));
                    filterShowing = true;
                    filterPopup.showPopup(toolbar);
                } else {
                    filterShowing = false;
                    imv_filter.setImageDrawable(DrawableTintUtils.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_filtrer_normal), ContextCompat.getColor(mContext, R.color.color_666666)));
                    if (filterPopup != null) {
                        filterPopup.dismissPopup();
                    }
                }
                aml_layout.showMask();
            }
        });

        // Runs whenever the popup closes, so the mask, the icon and filterShowing all return to
        // the closed state.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                aml_layout.hideMask();
                filterShowing = false;
                imv_filter.setImageDrawable(DrawableTintUtils.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_filtrer_normal), ContextCompat.getColor(mContext, R.color.color_666666)));
            }
        });

    }

    private void onShareClick() {
        if (shareInfo != null) {
            // The share dialog is built once on first use and reused for later shares.
            if (shareDialog == null) shareDialog = new ShareDialog.Builder(mContext, 6).build();
            ShareEntity shareEntity = new ShareEntity(
                    fid,
                    shareInfo.getTitle(),
                    shareInfo.getUrl(),
                    shareInfo.getDesc(),
                    shareInfo.getImage(),
                    6,
                    0, 0, 1,shareInfo.getDirect());
            LocalShareEntity locShareEntity = new LocalShareEntity(shareInfo.getUrl(), null);
            shareDialog.showShare(shareEntity, locShareEntity, null);
        }
    }


    /**
     * The title shows the forum name only when no type filter is active; otherwise the type name
     * set during the load stays. fname is replaced by the server's name, which the "all" type
     * selection and publish extras then use. The favorite icon reflects isfavor, and each click
     * requests its opposite: isfavor 0 requests 1, collect, and anything else requests 0, remove.
     */
    public void setCollectInfo(final InfoFlowForumExtEntity forum) {
        //是否可分享/收藏
        if(typeId==0){
            tv_forum_name.setText(forum.getName());
        }
        fname = "" + forum.getName();

        if (forum.getIsfavor() == 0) {
            imv_collect.setImageDrawable(DrawableTintUtils.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(mContext, R.color.color_666666)));
        } else {
            imv_collect.setImageDrawable(DrawableTintUtils.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_selected), ConfigHelper.getColorMainInt(mContext)));
        }
        // The listener holds this forum object, and toggleFavorite updates its isfavor on success,
        // so the next click asks for the opposite change.
        imv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginManager.getInstance().isLogin()) {
                    int favorType = forum.getIsfavor() == 0 ? 1 : 0;
                    if (favorType == 1) {
                        progressDialog.setMessage("正在收藏...");
                    } else {
                        progressDialog.setMessage("正在取消收藏...");
                    }
                    toggleFavorite(forum, favorType);// 0-取消收藏；1-收藏
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }

            }
        });
    }



    /**
     * Sends the collect or remove request for the forum. The button is disabled and the spinner
     * shown from onBefore until onAfter, so repeated taps cannot stack requests. Only ret 0
     * updates the flag, icon, app follow state and bus event; any other result just re-enables the
     * button.
     */
    private void toggleFavorite(final InfoFlowForumExtEntity forum, final int type) {
        favorRequest.collectForum("" + forum.getFid(), type, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    String tips = "";
                    if (type == 0) {
                        forum.setIsfavor(0);
                        imv_collect.setImageDrawable(DrawableTintUtils.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(mContext, R.color.color_666666)));
                        tips = "取消收藏成功";
                    } else {
                        forum.setIsfavor(1);
                        imv_collect.setImageDrawable(DrawableTintUtils.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_selected), ConfigHelper.getColorMainInt(mContext)));
                        tips = "收藏成功";
                    }
                    // This local int id shadows the string field fid and comes from the forum
                    // data.
                    int fid = forum.getFid();
                    String forumName = forum.getName();
                    String forumPic = forum.getLogo();
                    ForumFavorEvent favorEvent = new ForumFavorEvent();
                    favorEvent.setType(type);
                    favorEvent.setFromAllPlat(fromAllPlat);
                    favorEvent.setFid(fid);
                    favorEvent.setName(forumName);
                    favorEvent.setLogo(forumPic);
                    // The all-boards position is attached only when the screen was opened from
                    // that list.
                    if (fromAllPlat) {
                        favorEvent.setChildPlatIndex(childPlatIndex);
                    }
                    MyApplication.followForumPlate("" + fid, type);
                    MyApplication.getBus().post(favorEvent);
                    Toast.makeText(mContext, tips, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                imv_collect.setEnabled(true);
                progressDialog.dismiss();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                imv_collect.setEnabled(false);
                progressDialog.show();
            }
        });
    }

    /**
     * Type 0 hides the publish button and type 1 shows it, but only when publishing is enabled;
     * any other type is ignored, and the null checks cover events that arrive before views are
     * bound.
     */
    public void onEvent(PublishButtonEvent event) {
        if (event.getType() == 0) {
            if (iv_publish != null) {
                iv_publish.hide();
            }
        } else if (event.getType() == 1) {
            if (iv_publish != null && "1".equals(publishMode)) {
                iv_publish.show();
            }
        }
    }

    /**
     * 主题分类切换
     *
     * @param event 获取到选中的类型id
     */
    public void onEvent(ThemeTypeSelectedEvent event) {
        // Closes the switch popup, then marks exactly the beans whose id equals the chosen one as
        // selected; the title shows fname for the "all" entry (id 0) or the type name otherwise.
        forumSwitchPopup.dismissPopup();
        try {
            for (int i = 0; i < typeList.size(); i++) {
                TypesBean bean = typeList.get(i);
                if (bean.getTypeid() == event.getTypeId()) {
                    bean.setSelect(true);
                    if (bean.getTypeid() == 0) {
                        tv_forum_name.setText(fname);
                    } else {
                        tv_forum_name.setText(bean.getTypename());
                    }
                } else {
                    bean.setSelect(false);
                }

            }
        } catch (Exception e) {
        }
    }

    public void onEvent(ForumPlateRefreshFinishEvent event) {
        // Stops the pull-to-refresh spinner once a child page reports its refresh done.
        srf_refresh.setRefreshing(false);
    }

    @Override
    public void onBackPressed() {
        // A deep link opened as task root, or an intent asking for it, returns to the main screen
        // rather than leaving the app.
        if (goToMain) {
            backToMain();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad view, if one was added as flAd's first child, is released before the activity
        // goes away.
        if (flAd != null && flAd.getChildCount() > 0) {
            AdViewHelper.releaseAdView(flAd.getChildAt(0));
        }

        // Unregistering stops bus events from reaching this finished activity.
        MyApplication.getBus().unregister(this);
        // Clears the saved post title in SpUtils on every destroy.
        SpUtils.getInstance().putString("save_post_title", "");
        if (filterPopup != null) {
            filterPopup.dismissPopup();
            filterPopup = null;
        }
    }
}
