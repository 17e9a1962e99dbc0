/*
 * Shows a paged feed of classified listings in a RecyclerView through ClassifyDelegateAdapter,
 * fetching pages with DataRequest2 keyed by the lastStatus and cursor pair. Pull-to-refresh, tab
 * reselect and failure retries reset both values to 0 and reload, while an idle scroll at the end
 * of the list fetches the next page. handleResult replaces the adapter data for the first page and
 * appends later pages, then stores the next cursor and sets the bar title. applySkin builds the
 * top bar and assigns titleView, which handleResult later writes to. Event-bus registration in
 * init and removal in onDestroy bracket the ValueHolder ids that become highlights on the next
 * pull refresh.
 */
package com.galraria.forum.classify.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.cyrofen.skinlibrary.ConfigProvider;
import com.cyrofen.skinlibrary.bean.config.Center;
import com.cyrofen.skinlibrary.bean.config.Entrance;
import com.cyrofen.skinlibrary.bean.config.Left;
import com.cyrofen.skinlibrary.bean.config.Right;
import com.squareup.okhttp.Request;
import com.miterix.utilslibrary.SpUtils;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.api.DataRequest2;
import com.galraria.forum.base.BaseFragment2;
import com.galraria.forum.classify.activity.SelectClassifyActivity;
import com.galraria.forum.classify.adapter.ClassifyDelegateAdapter;
import com.galraria.forum.classify.dialog.CongratsDialog;
import com.galraria.forum.classify.model.ValueHolder;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.cmd.UpdateUserInfoEvent;
import com.galraria.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.wedgit.MainTabBar.MainTabBar;
import com.galraria.forum.wedgit.QFSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类信息页面
 */
public class ClassifyHomeFragment extends BaseFragment2 {
    @BindView(R.id.srf_refresh)
    QFSwipeRefreshLayout srf_refresh;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.v_divide)
    View v_divide;
    @BindView(R.id.v_status_bar)
    View v_status_bar;
    @BindView(R.id.iv_f_publish)
    FloatingActionButton iv_f_publish;
    @BindView(R.id.mainTabBar)
    MainTabBar mainTabBar;
    private ClassifyDelegateAdapter adapter;
    private VirtualLayoutManager layoutManager;
    private DataRequest2<ModuleDataEntity> dataLoader;
    /**
     * Set only by the scroll listener before a load-more request and cleared in onAfter, so one
     * load-more runs at a time.
     */
    private boolean loading  = false; // 数据加载中
    /**
     * Paging state sent with each request; lastStatus 0 with cursor 0 asks for the first page, and
     * both are replaced from every successful response.
     */
    private int lastStatus;
    private int cursor;
    /**
     * Last vertical delta from onScrolled; a positive value means the last movement scrolled
     * toward the end of the list, which load-more requires.
     */
    private int scrollDy;
    private CongratsDialog manageDialog;
    /**
     * Count from the response extension; a nonzero value makes showCongratsDialog show its
     * message.
     */
    private int newRefreshNum;
    private String homeTitle;
    /**
     * Stays true unless applySkin finds a bar color other than "#ffffff"; init passes the value
     * held at that moment to the adapter.
     */
    private boolean allWhiteBar = true;
    /**
     * Ids collected from ValueHolder events; duplicates are kept and the list is only cleared in
     * init and onDestroy.
     */
    private List<Integer> pendingIds = new ArrayList<>();
    TextView titleView;
    //判断从哪个底部进到的分类信息
    private int type = 2;

    public static ClassifyHomeFragment newInstance(Bundle args) {
        return newInstance(args, false);
    }

    public static ClassifyHomeFragment newInstance(Bundle args, boolean isSearch) {
        ClassifyHomeFragment fragment = new ClassifyHomeFragment();
        fragment.setSearch(isSearch);
        fragment.setArguments(args);
        return fragment;
    }

    public void setSearch(boolean isSearch) {
    }

    @Override
    protected void readArguments() {
        // Bundle.getInt returns 0 for a missing key, so arguments without "type" set type to 0,
        // not the default 2.
        if (getArguments() !=  null){
            type = getArguments().getInt("type");
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classify_home;
    }

    @Override
    public void onFirstUserVisible() {

    }

    @Override
    public void init() {
        // Type 3 passes false to showLoading, and every other type passes true.
        if (type == 3){
            this.loadingView.showLoading(false);
        }else {
            this.loadingView.showLoading(true);
        }

        // The check avoids a second registration if init runs again on the same instance.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        pendingIds.clear();
        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        layoutManager = new VirtualLayoutManager(context);
        adapter = new ClassifyDelegateAdapter(context, rv_content.getRecycledViewPool(), layoutManager, true);
        adapter.setHeaderLoading(allWhiteBar);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(adapter);
        dataLoader = new DataRequest2<>();
        // The three counters are reset here and again in onDestroy, so each visit starts from 0.
        SpUtils.getInstance().putFloat("classify_browse", 0.0F);
        SpUtils.getInstance().putFloat("classify_publish", 0.0F);
        SpUtils.getInstance().putFloat("classify_share", 0.0F);

        // loadData runs before bindListeners, so the first page is already requested when the
        // refresh and scroll listeners attach.
        loadData();
        bindListeners();
    }

    /**
     * 加载信息流数据
     */
    private void loadData() {
        // The cursor at call time is captured so the callbacks can tell which page this response
        // answers, even after cursor has moved on.
        final int requestCursor = cursor;
        dataLoader.requestData(lastStatus, cursor, new ResultCallback2<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                handleResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                // Runs after success or failure, so the spinner and the loading flag are cleared
                // on both paths.
                super.onAfter();
                try {
                    if (srf_refresh != null && srf_refresh.isRefreshing()) {
                        srf_refresh.setRefreshing(false);
                    }
                    loading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int requestCode) {
                super.onError(request, e, requestCode);
                // A failed later page keeps the loaded items and only switches the footer to its
                // retry state; a failed first page shows the full-screen failure view.
                if (requestCursor != 0) {
                    adapter.setCurrentType(ClassifyDelegateAdapter.TYPE_PUSH_AGAIN);
                    return;
                }
                loadingView.showFailed(true, requestCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retrying restarts from the first page rather than the page that failed.
                        lastStatus = 0;
                        cursor = 0;
                        loadingView.showLoading(true);
                        loadData();
                    }
                });
            }

            public void handleResult(ModuleDataEntity response){
                super.onSuccess(response);
                // Drops stale responses: after loading with cursor 20, a pull refresh resets
                // cursor to 0, so a late answer for 20 no longer matches and is ignored.
                if (requestCursor != cursor) {
                    return;
                }
                srf_refresh.setRefreshing(false);
                // A ret of 0 means success; a null response fails like a request error.
                if ((response != null) && (response.getRet() == 0)) {
                    loadingView.dismissLoadingView();
                    if (response.getData() != null) {
                        // A non-empty feed keeps load-more available, while an empty one switches
                        // the footer to the retry state.
                        if (response.getData().getFeed() != null && response.getData().getFeed().size() > 0) {
                            adapter.setCurrentType(ClassifyDelegateAdapter.TYPE_PUSH_LOAD_MORE);
                        } else {
                            adapter.setCurrentType(ClassifyDelegateAdapter.TYPE_PUSH_RETRY);
                        }
                        // This check uses cursor before it is overwritten below, so it still
                        // identifies the page that was requested.
                        if (cursor == 0) {
                            adapter.setData(response.getData());
                        } else {
                            adapter.appendData(response.getData().getFeed());
                        }
                        lastStatus = response.getData().getExt().getLastStatus();
                        cursor = response.getData().getCursor();
                        newRefreshNum = response.getData().getExt().getNew_refresh_num();
                        homeTitle = response.getData().getExt().getHome_title();
                        // The skin config's "category_message" center title is the fallback when
                        // the server sends no home title.
                        com.cyrofen.skinlibrary.bean.config.Module module = ConfigProvider.getInstance(context).getModuleByType("category_message");
                        String title = null;
                        if (module != null){
                            Center center = module.getCenter();
                            if (center != null){
                                title = center.getTitle();
                            }
                        }
                        // Title precedence is the server home title, then the configured title,
                        // then the fixed "分类信息".
                        if (!TextUtils.isEmpty(homeTitle)){
                            titleView.setText(homeTitle);
                        }else if (!TextUtils.isEmpty(title)){
                            titleView.setText(title);
                        }else {
                            titleView.setText("分类信息");
                        }
                        // The dialog code calls getResources, which needs the fragment attached.
                        if (isAdded()) {
                            showCongratsDialog();
                        }
                    } else {
                        loadingView.showEmpty(true);
                    }
                } else {
                    // For a later page this footer state is overridden just below with
                    // TYPE_PUSH_AGAIN.
                    adapter.setCurrentType(ClassifyDelegateAdapter.TYPE_PULL_REFRESH);
                    if (cursor == 0) {
                        // A null response reports code 0; otherwise the server's ret value is
                        // passed on.
                        loadingView.showFailed(false, response == null ? 0 : response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                lastStatus = 0;
                                cursor = 0;
                                loadingView.showLoading(true);
                                loadData();
                            }
                        });
                    } else {
                        adapter.setCurrentType(ClassifyDelegateAdapter.TYPE_PUSH_AGAIN);
                    }
                }
            }
        });
    }

    /**
     * 分类信息恭喜提示窗
     */
    private void showCongratsDialog() {
        // One dialog is created lazily and reused for every later result.
        if (manageDialog == null) {
            manageDialog = new CongratsDialog(context);
        }
        if (newRefreshNum != 0) {
            final String title = getResources().getString(R.string.congratulate_title);
            // The count is formatted into the string resource, so newRefreshNum 3 fills the
            // placeholder with "3".
            final String content = getResources().getString(
                    R.string.congratulate_content, "" + newRefreshNum);
            // The half-second delay runs after this result is handled, and the activity check
            // skips the dialog if the fragment was detached meanwhile.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        manageDialog.showContent(title, content);
                    }
                }
            }, 500);
        }
        // The confirm listener is set on every call, including when newRefreshNum is 0 and nothing
        // is shown.
        manageDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manageDialog.dismiss();
            }
        });
    }

    /**
     * 监听所有事件
     */
    private void bindListeners() {
        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                lastStatus = 0;
                cursor = 0;
                // scrollDy is cleared so an old positive delta cannot fire load-more right after
                // the refresh.
                scrollDy = 0;
                // Ids gathered from ValueHolder events are handed to the adapter before the first
                // page reloads.
                adapter.setHighlightIds(pendingIds);
                loadData();
            }
        });
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Load-more needs four conditions: the last adapter item is visible, the
                    // adapter is in list mode, the last scroll moved toward the end, and no
                    // load-more is running.
                    if ((layoutManager.findLastVisibleItemPosition() + 1 == adapter
                            .getItemCount()) && adapter.isListMode()) {
                        if (scrollDy > 0) {
                            if (!loading) {
                                loading = true;
                                adapter.setCurrentType(ClassifyDelegateAdapter.TYPE_PUSH_LOADING);
                                loadData();
                            }
                        }
                    }
                    // The publish button reappears whenever scrolling stops.
                    if (iv_f_publish != null) {
                        iv_f_publish.show();
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDy = dy;
                // The 5-pixel threshold ignores small movements, so the button only hides or shows
                // on a clear scroll direction.
                if (dy > 5) {
                    if (iv_f_publish != null) {
                        iv_f_publish.hide();
                    }
                } else if (dy < -5) {
                    if (iv_f_publish != null) {
                        iv_f_publish.show();
                    }
                }
            }
        });
    }

    @OnClick(R.id.iv_f_publish)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_f_publish: {
                // Repeated fast taps are dropped, and the picker opens only when checkLogin
                // passes.
                if (AppUtils.isFastClick()) {
                    return;
                }
                if (AppUtils.checkLogin(context)) {
                    Intent intent = new Intent(context, SelectClassifyActivity.class);
                    startActivity(intent);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pendingIds.clear();
        // Unregistering here balances the registration in init.
        MyApplication.getBus().unregister(this);
        SpUtils.getInstance().putFloat("classify_publish", 0.0F);
        SpUtils.getInstance().putFloat("classify_browse", 0.0F);
        SpUtils.getInstance().putFloat("classify_share", 0.0F);
    }

    /**
     * Refreshes the avatar on every resume and on each UpdateUserInfoEvent.
     */
    private void refreshMainTabBar() {
        if (mainTabBar != null) {
            mainTabBar.updateAvatar();
        }
    }

    /**
     * 回到顶部并刷新
     */
    @Override
    public void onTabReselect() {
        if (rv_content != null) {
            rv_content.scrollToPosition(0);
            // Skipping when a refresh is already showing prevents a second overlapping request;
            // the 300 ms delay lets the spinner appear before loading starts.
            if (!srf_refresh.isRefreshing()) {
                srf_refresh.setRefreshing(true);
                srf_refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike pull-to-refresh, this path leaves scrollDy and the highlight ids
                        // untouched.
                        lastStatus = 0;
                        cursor = 0;
                        loadData();
                    }
                }, 300);
            }
        }
    }

    /**
     * 回到顶部并刷新
     */
    public void onHomeTabDoubleClick() {
        if (rv_content != null) {
            rv_content.scrollToPosition(0);
            // Same sequence as onTabReselect: jump to the top, show the spinner, then reload the
            // first page after 300 ms.
            if (!srf_refresh.isRefreshing()) {
                srf_refresh.setRefreshing(true);
                srf_refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lastStatus = 0;
                        cursor = 0;
                        loadData();
                    }
                }, 300);
            }
        }
    }

    /**
     * 改变颜色
     *
     * @param module 模块实体类
     */
    @Override
    public void applySkin(com.cyrofen.skinlibrary.bean.config.Module module) {
        if (mainTabBar != null) {
            // With a server module, the status bar spacer is hidden, allWhiteBar drops to false at
            // the first non-white bar color, and the floating publish button is detached from its
            // parent.
            if (module != null) {
                v_status_bar.setVisibility(View.GONE);
                String[] barColors = module.getBar_color();
                for (int i = 0; i < barColors.length; i++) {
                    String color = barColors[i];
                    if (!"#ffffff".equals(color)) {
                        allWhiteBar = false;
                        break;
                    }

                }
                ViewGroup parent = (ViewGroup) iv_f_publish.getParent();
                parent.removeView(iv_f_publish);
            } else {
                // Without a module, a default all-white bar is built locally; type 3 hides the
                // bar, its divider and the status bar spacer entirely.
                module = new com.cyrofen.skinlibrary.bean.config.Module();
                String[] barColor = {"#ffffff", "#ffffff", "#ffffff"};
                allWhiteBar = true;
                module.setBar_color(barColor);
                if (type == 3){
                    mainTabBar.setVisibility(View.GONE);
                    v_divide.setVisibility(View.GONE);
                    v_status_bar.setVisibility(View.GONE);
                }else {
                    v_status_bar.setVisibility(View.VISIBLE);
                    // The spacer is sized to the real status bar height so the bar content starts
                    // below it.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.getStatusBarHeight(getActivity()));
                    v_status_bar.setLayoutParams(layoutParams);
                    Left left = new Left();
                    left.setLeft_option(100);
                    module.setLeft(left);
                    // The back view finishes the host activity.
                    mainTabBar.getBackView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    });
                    Center center = new Center();
                    center.setCenter_option(2);
                    center.setTitle_color("#000000");
                    module.setCenter(center);
                    Right right = new Right();
                    List<Entrance> rightList = new ArrayList<>();
                    Entrance entrance = new Entrance();
                    entrance.setIcon("icon_classify_publish");
                    // The right entrance opens publishing through the app's own URL scheme, built
                    // from the app_name_pinyin string, and asks for login first.
                    entrance.setDirect(AppUtils.getString(R.string.app_name_pinyin) + "://publishclassify?need_login=true");
                    entrance.setTintColor("#000000");
                    rightList.add(entrance);
                    right.setFlat_entrances(rightList);
                    module.setRight(right);
                }
            }
            // An all-white bar has its divider line hidden.
            if (allWhiteBar){
                v_divide.setVisibility(View.GONE);
            }
           titleView = mainTabBar.getTvTitle();
            mainTabBar.applyModule(module);
            // The title stays blank until handleResult sets it from the first successful response.
            titleView.setText("");
        }
    }


    public void onEvent(UpdateUserInfoEvent event) {
        refreshMainTabBar();
    }

    /**
     * Each received value is queued as a highlight id for the next pull refresh.
     */
    public void onEvent(ValueHolder valueHolder){
        pendingIds.add(valueHolder.getValue());
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshMainTabBar();
    }

}
