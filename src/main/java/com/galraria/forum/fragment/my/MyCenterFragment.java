/*
 * Shows the signed-in user's personal center as a list of modules, drawn by an InfoFlowAdapter on
 * a VirtualLayoutManager, under a MainTabBar and inside a pull-to-refresh layout. init registers
 * on the app event bus and builds the list. It then binds any copy cached for the current uid, so
 * content can appear before the network answers. Swipe, tab reselect, refreshWithDelay, onResume,
 * the bus events and the handler's message 1 all lead to fetchUserCenter. On success that method
 * binds the data, caches it under cacheKey and stops the spinner. A failed answer shows the
 * failure view only when nothing is cached, and the bus registration from init is undone in
 * onDestroy.
 */
package com.galraria.forum.fragment.my;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.cyrofen.cache.core.DataCache;
import com.cyrofen.skinlibrary.bean.config.Center;
import com.cyrofen.skinlibrary.bean.config.Entrance;
import com.cyrofen.skinlibrary.bean.config.Left;
import com.cyrofen.skinlibrary.bean.config.Module;
import com.cyrofen.skinlibrary.bean.config.Right;
import com.squareup.okhttp.Request;
import com.miterix.dbhelper.user.LoginManager;
import com.galraria.forum.MainTabActivity;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.api.ApiRequest;
import com.galraria.forum.base.BaseFragment2;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.event.AvatarChangedEvent;
import com.galraria.forum.event.ForumRefreshEvent;
import com.galraria.forum.event.LoginEvent;
import com.galraria.forum.event.my.SkinChangedEvent;
import com.galraria.forum.event.my.UserInfoRefreshEvent;
import com.galraria.forum.event.module.ModuleChangedEvent;
import com.galraria.forum.entity.cmd.UpdateUserInfoEvent;
import com.galraria.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galraria.forum.fragment.adapter.InfoFlowAdapter;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.wedgit.MainTabBar.MainTabBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Declare: 我的：个人中心
 */
public class MyCenterFragment extends BaseFragment2 {


    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout layoutContainer;
    private ApiRequest<ModuleDataEntity> dataRequest;
    private VirtualLayoutManager layoutManager;

    private InfoFlowAdapter moduleAdapter;
    private DataCache dataCache;
    /**
     * Built in loadCachedData as "userCenter" plus the current uid, and fetchUserCenter writes
     * under whatever key was built last.
     */
    private String cacheKey;
    /**
     * Set by onEvent(LoginEvent) and consumed once by the next successful fetch, which
     * smooth-scrolls to the top and clears it.
     */
    private boolean scrollToTopPending;
    private MyCenterHandler handler;
    private MainTabBar tabBar;
    private boolean initialized = true;
    /**
     * Lets onResume fetch only on its first run, when isLeft is false; later resumes rely on the
     * other refresh triggers.
     */
    private boolean loadOnResume = true;
    /**
     * Read from the "is_left" argument; when true, onResume never fetches.
     */
    private boolean isLeft = false;

    public static MyCenterFragment newInstance(Bundle args) {
        MyCenterFragment fragment = new MyCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void init() {
        // Must stay paired with the unregister in onDestroy; the onEvent methods below receive the
        // bus events.
        MyApplication.getBus().register(this);
        refreshLayout = (SwipeRefreshLayout) getContentView().findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) getContentView().findViewById(R.id.recyclerView);
        layoutContainer = (LinearLayout) getContentView().findViewById(R.id.ll_layout);
        tabBar = (MainTabBar) getContentView().findViewById(R.id.mainTabBar);
        if (this.getArguments() != null) {
            isLeft = this.getArguments().getBoolean("is_left");
        }
        // The loading view stays up until cached data is bound or a successful response dismisses
        // it.
        if (this.loadingView != null) {
            this.loadingView.showLoading(true);
        }
        this.dataCache = DataCache.getInstance(context);

        // Created here on the thread that runs init, so messages sent to it later run there.
        this.handler = new MyCenterHandler(this);
        // The adapter is built in setupRecyclerView, so it must exist before loadCachedData binds
        // into it.
        this.setupRecyclerView();
        this.loadCachedData();
    }

    /**
     * 加载缓存数据
     */
    private void loadCachedData() {
        // For example, uid 42 gives the key "userCenter42", so each account reads and writes its
        // own cached copy.
        this.cacheKey = "userCenter" + LoginManager.getInstance().getUid();
        // When nothing is cached the loading view stays up until fetchUserCenter answers.
        if (dataCache.getObject(cacheKey) != null) {
            ModuleDataEntity.DataEntity userCenterEntity = (ModuleDataEntity.DataEntity) dataCache.getObject(cacheKey);
            if (userCenterEntity != null) {
                if (this.loadingView != null) {
                    this.loadingView.dismissLoadingView();
                }
                moduleAdapter.bindData(userCenterEntity);
            }
        }
    }

    private void setupRecyclerView() {
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        layoutManager = new VirtualLayoutManager(this.context);


        // The adapter shares the RecyclerView's recycled view pool and the same layout manager
        // that the list uses.
        this.moduleAdapter = new InfoFlowAdapter(context, recyclerView.getRecycledViewPool(), layoutManager, true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(moduleAdapter);
        // 网络请求
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchUserCenter();
            }
        });
    }

    @Override
    public void onTabReselect() {
        try {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fetchUserCenter();
                        }
                    }, 300);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scrollToTop() {
        if (this.recyclerView != null) {
            this.recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Same steps as onTabReselect but without the exception guard.
     */
    public void refreshWithDelay() {
        // 可以直接刷新
        if (this.recyclerView != null) {
            this.recyclerView.scrollToPosition(0);
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchUserCenter();
                    }
                }, 300);
            }
        }
    }

    public void onSkinChanged() {

    }

    @Override
    public void onFirstUserVisible() {
    }

    @Override
    public void applySkin(Module module) {
        if (this.tabBar != null) {
            // With no module a default bar is built: three white bar colours, left option 100 with
            // a back view that calls the activity's closeshawdon, a centred title "我" in #333333,
            // and one right entrance that opens "<app_name_pinyin>://setting". Pull-to-refresh is
            // also turned off in this case only.
            if (module == null) {
                module = new Module();
                module.setBar_color(new String[]{"#ffffff", "#ffffff", "#ffffff"});
                Left left = new Left();
                left.setLeft_option(100);
                module.setLeft(left);
                this.tabBar.getBackView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainTabActivity activity = (MainTabActivity) getActivity();
                        if (activity != null) {
                            activity.closeshawdon();
                        }
                    }
                });
                Center center = new Center();
                center.setCenter_option(2);
                center.setTitle("我");
                center.setTitle_color("#333333");
                module.setCenter(center);
                Right right = new Right();
                List<Entrance> rightList = new ArrayList<>();
                Entrance entrance = new Entrance();
                entrance.setIcon("icon_my_set");
                entrance.setDirect(AppUtils.getString(R.string.app_name_pinyin) + "://setting");
                rightList.add(entrance);
                right.setFlat_entrances(rightList);
                module.setRight(right);
                refreshLayout.setEnabled(false);
            }
            this.tabBar.setOnCenterDoubleClickListener(this::scrollToTop);
            this.tabBar.applyModule(module);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (moduleAdapter != null) {
            // Runs on every resume, unlike the fetch below.
            moduleAdapter.updateMsgTip(layoutManager);
        }
        if (!isLeft && loadOnResume) {
            loadOnResume = false;
            fetchUserCenter();
        }
    }

    /**
     * 获取用户中心数据
     */
    public void fetchUserCenter() {
        // Created on first use and reused for every later fetch.
        if (dataRequest == null) {
            dataRequest = new ApiRequest<>();
        }
        this.dataRequest.getUserCenterData(new ResultCallback2<ModuleDataEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(ModuleDataEntity response) {
                super.onSuccess(response);
                try {
                    // A ret of 0 is the only case that binds, caches and updates the reward text;
                    // any other ret leaves the screen as it is.
                    if (response.getRet() == 0) {
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                        }
                        moduleAdapter.bindData(response.getData());
                        // Only a fetch that follows a LoginEvent scrolls, and only once.
                        if (scrollToTopPending) {
                            scrollToTopPending = false;
                            recyclerView.smoothScrollToPosition(0);
                        }
                        // Caching after binding lets the next init or login show this data at once
                        // from loadCachedData.
                        dataCache.put(cacheKey, response.getData());

                        // 设置奖励文字
                        if (response.getData() != null && response.getData().getExt() != null) {
                            MyApplication.setRewardTxt(response.getData().getExt().getReward_txt());
                        }
                    } else {
                        // While a cached copy is on screen a failed ret is ignored. Without one,
                        // the failure view offers a tap that retries the whole fetch.
                        if (dataCache != null && dataCache.getObject(cacheKey) == null) {
                            loadingView.showFailed(response.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    fetchUserCenter();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                try {
                    // Stops the spinner started by a swipe, a reselect or refreshWithDelay.
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request call, Exception e, int id) {
                super.onError(call, e, id);
                // Same rule as a failed ret: the failure view, with the error id, appears only
                // when nothing is cached for the current key.
                if (dataCache != null && dataCache.getObject(cacheKey) == null) {
                    loadingView.showFailed(id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            fetchUserCenter();
                        }
                    });
                }
            }
        });
    }

    /**
     * Events without data are ignored. The adapter update is posted to the UI thread and is
     * skipped while the fragment has no activity.
     */
    public void onEvent(AvatarChangedEvent event) {
        if (event == null || event.getData() == null) {
            return;
        }
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    moduleAdapter.refreshUserInfo(event.getData());
                }
            });
        }
    }

    public void onEvent(SkinChangedEvent event) {
    }

    public void onEvent(ModuleChangedEvent event) {
        fetchUserCenter();
    }

    /**
     * Rebuilds cacheKey for the uid now signed in and shows its cached copy. It then queues one
     * fetch through the handler that will scroll to the top.
     */
    public void onEvent(LoginEvent event) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadCachedData();
                }
            });
        }
        // Replacing any queued message 1 means a burst of login events leads to a single fetch.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        scrollToTopPending = true;
        handler.sendEmptyMessage(1);
    }

    /**
     * Unlike LoginEvent, queued messages are not removed, so each event schedules its own fetch
     * 500 ms later.
     */
    public void onEvent(ForumRefreshEvent event) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadCachedData();
                }
            });
        }
        handler.sendEmptyMessageDelayed(1, 500);
    }

    public void onEvent(UserInfoRefreshEvent event) {
        fetchUserCenter();
    }

    public void onEvent(UpdateUserInfoEvent event) {
        if (tabBar != null) {
            tabBar.updateAvatar();
        }
        fetchUserCenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * A second subscriber to ForumRefreshEvent that only refreshes the bar avatar; the onEvent
     * variant above reloads the data.
     */
    public void onEventMainThread(ForumRefreshEvent event) {
        if (tabBar != null) {
            tabBar.updateAvatar();
        }
    }

    @SuppressLint("HandlerLeak")
    private class MyCenterHandler extends Handler {
        private WeakReference<MyCenterFragment> activityRef;

        MyCenterHandler(MyCenterFragment fragment) {
            this.activityRef = new WeakReference<MyCenterFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null) {
                switch (msg.what) {
                    case 1:
                        fetchUserCenter();
                        break;
                }
            }
        }
    }

}
