/*
 * Shows a scrolling information-flow page with header modules and two switchable feed tabs. It
 * supports pull-to-refresh, loads the next page at the end of the list, and applies live item
 * updates from an application-wide event bus. init builds the views and adapter, registers for
 * events, then starts the first load. Every load goes through requestData, which reads the feed
 * type, page and cursor from the adapter and binds the response back into it. The adapter holds
 * paging and tab state, and refreshes from pull, tab reselect, center double-click, login and
 * forum events all run refreshListener.
 */
package com.galraria.forum.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.cyrofen.skinlibrary.bean.config.Module;
import com.cyrofen.skinlibrary.helper.ConfigHelper;
import com.squareup.okhttp.Request;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.api.HttpRequester;
import com.galraria.forum.activity.Pai.infoflow.InfoFlowPaiAdapter;
import com.galraria.forum.base.BaseFragment2;
import com.galraria.forum.base.delegate.InfoFlowAdapter;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.event.infoflow.ItemPartialUpdateEvent;
import com.galraria.forum.event.infoflow.ItemUpdateEvent;
import com.galraria.forum.event.infoflow.ModuleUpdateEvent;
import com.galraria.forum.event.subscribe.SubscribeEvent;
import com.galraria.forum.event.subscribe.UnsubscribeEvent;
import com.galraria.forum.event.LoginEvent;
import com.galraria.forum.event.ForumRefreshEvent;
import com.galraria.forum.event.TabModeEvent;
import com.galraria.forum.entity.cmd.UpdateUserInfoEvent;
import com.galraria.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galraria.forum.entity.pai.ViewState;
import com.galraria.forum.wedgit.MainTabBar.MainTabBar;
import com.galraria.forum.wedgit.QFSwipeRefreshLayout;
import com.galraria.forum.wedgit.doubleclick.DoubleClickListener;

public class PaiCustomFragment extends BaseFragment2 {

    /**
     * Set when requestData starts and cleared in onAfter. Only the end-of-list check reads it, so
     * a second page request does not start while one is in flight.
     */
    private boolean loading = false;
    private HttpRequester<ModuleDataEntity> moduleList = new HttpRequester<>();
    private InfoFlowPaiAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    QFSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.mainTabBar)
    MainTabBar mainTabBar;
    private VirtualLayoutManager layoutManager;
    /**
     * Kept as a field so events, tab reselection and the center double-click run the same refresh
     * as a pull.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    public static PaiCustomFragment newInstance(Bundle bundle) {
        PaiCustomFragment fragment = new PaiCustomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // A refresh releases the adapter's current content, resets its state and loads again
        // through the non-tab path.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                releaseAdapter(adapter);
                resetAdapter();
                loadData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll, and read when scrolling stops.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                adapter.getItemCount();
                // The next page loads only when scrolling has stopped, the last item is visible,
                // the adapter's isLoading reports true and no request is running. With 20 items,
                // last visible position 19 gives 19 + 1 == 20 and triggers it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() &&
                        adapter.isLoading() && !loading) {
                    adapter.nextPage();
                    adapter.setLoadState(1103);
                    loadData();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The scroll and tab listeners above read layoutManager only inside callbacks, which run
        // after this assignment.
        layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new InfoFlowPaiAdapter(context, recyclerView.getRecycledViewPool(), layoutManager, getChildFragmentManager());
        recyclerView.setAdapter(adapter);
        adapter.setTabListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Despite its name, this is the first visible adapter position, used to save and
                // restore the list position.
                int previousTabIndex = layoutManager.findFirstVisibleItemPosition();
                // Tab position 0 maps to feed type 1, and any other position maps to feed type 2.
                if (tab.getPosition() == 0) {
                    // When switchTab returns true, the new tab's data is fetched. If the list was
                    // at or past the last header item, it is first pinned there: with 3 header
                    // items and first visible position 5, it scrolls to position 2 at offset 0.
                    if (adapter.switchTab(1, previousTabIndex,
                            getItemTop(previousTabIndex))) {
                        if (previousTabIndex >= adapter.getHeadCount() - 1) {
                            layoutManager.scrollToPositionWithOffset(adapter.getHeadCount() - 1, 0);
                        }
                        adapter.setLoadState(1107);
                        requestData(true);
                    } else if (previousTabIndex >= adapter.getHeadCount()) {
                        ViewState viewState = adapter.getCurrentState();
                        layoutManager.scrollToPositionWithOffset(viewState.getPosition(),
                                viewState.getOffset());
                    }
                } else if (adapter.switchTab(2, previousTabIndex,
                        getItemTop(previousTabIndex))) {
                    if (previousTabIndex >= adapter.getHeadCount() - 1) {
                        layoutManager.scrollToPositionWithOffset(adapter.getHeadCount() - 1, 0);
                    }
                    adapter.setLoadState(1107);
                    requestData(true);
                } else if (previousTabIndex >= adapter.getHeadCount()) {
                    ViewState viewState = adapter.getCurrentState();
                    layoutManager.scrollToPositionWithOffset(viewState.getPosition(),
                            viewState.getOffset());
                }
            }

            // Pixel top of the view at that position, or 0 when no view is laid out there.
            private int getItemTop(int previousTabIndex) {
                int top = 0;
                View view = layoutManager.findViewByPosition(previousTabIndex);
                if (view != null) {
                    top = view.getTop();
                }
                return top;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        adapter.setOnFooterClickListener(new InfoFlowAdapter.FooterClickListener() {
            @Override
            public void onFooterClick(int id) {
                // 1106 is also the load state set on errors below. Only this footer id reloads.
                if (id == 1106) {
                    loadData();
                }
            }
        });

        // The full-screen failure view shows the spinner again and retries the default load.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading(true);
                loadData();
            }
        });
    }

    @Override
    protected void init() {
        initViews();
        registerEventBus();
        // Tab mode 3 from the config starts the page on feed type 2 before the first request.
        if (ConfigHelper.getPaiTabMode(context) == 3) {
            adapter.switchTab(2, 0, 0);
        }
        loadingView.showLoading(true);
        loadData();
    }

    /**
     * Non-tab load: a first-page failure shows the full-screen failure view instead of an in-list
     * retry.
     */
    public void loadData() {
        requestData(false);
    }

    public void requestData(boolean isFeedTab) {
        loading = true;
        // Feed type and page are captured now, so the callbacks bind the response to the feed and
        // page that were requested, even if the adapter changes meanwhile.
        final int feedType = adapter.getFeedType();
        final int page = adapter.getPage();
        int cursor = adapter.getCursor();
        moduleList.requestModuleList(adapter.getFeedType(), page, cursor, new ResultCallback2<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity result) {
                handleData(result);
            }

            @Override
            public void onAfter() {
                // Runs after both success and error. It ends the refresh spinner and clears
                // loading so paging can resume. swipeRefreshLayout may be null once the views are
                // unbound.
                super.onAfter();
                try {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    loading = false;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                try {
                    // Only a first-page failure shows error UI. The feed-tab path installs an
                    // in-list retry keyed by the error id; the default path shows the full-screen
                    // failure view.
                    adapter.setLoadState(1106);
                    if (page == 1) {
                        if (isFeedTab) {
                            adapter.setClickListener(id, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestData(true);
                                }
                            });
                        } else {
                            loadingView.showFailed(true, id);
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            public void handleData(ModuleDataEntity result) {
                super.onSuccess(result);
                try {
                    if (result.getRet() == 0) {
                        loadingView.dismissLoadingView();
                        // The state is 1104 if top, head or feed has any items, and 1105
                        // otherwise.
                        if ((result.getData().getTop() != null && result.getData().getTop().size() > 0) || (result.getData().getHead() != null && result.getData().getHead().size() > 0) || (result.getData().getFeed() != null && result.getData().getFeed().size() > 0)) {
                            adapter.setLoadState(1104);
                        } else {
                            adapter.setLoadState(1105);
                        }

                        // Page 1 replaces the feed of the captured type, and later pages append to
                        // it.
                        if (page == 1) {
                            adapter.clearFeed(feedType);
                            adapter.bindData(result.getData(), feedType);
                        } else {
                            adapter.bindData(result.getData(), feedType);
                        }

                        // The response cursor is stored per feed type and sent with the next
                        // request.
                        adapter.setCursor(result.getData().getCursor(), feedType);
                    } else {
                        // A nonzero ret is handled like an error, with ret as the error code. For
                        // later pages the state becomes 1106, so the footer click reloads.
                        adapter.setLoadState(3);
                        if (page == 1) {
                            if (isFeedTab) {
                                adapter.setClickListener(result.getRet(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        requestData(true);
                                    }
                                });
                            } else {
                                loadingView.showFailed(true, result.getRet());
                            }
                        } else {
                            adapter.setLoadState(1106);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void resetAdapter() {
        adapter.resetState();
    }

    /**
     * Also attaches the tab bar's center double-click, which jumps to the top and refreshes.
     */
    private void registerEventBus() {
        MyApplication.getBus().register(this);
        mainTabBar.setOnCenterDoubleClickListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick() {
                smoothScrollToTopAndRefresh();
            }
        });
    }

    /**
     * Shows the loading view and reruns the full refresh. refreshListener is null until initViews
     * runs.
     */
    public void onEventMainThread(ForumRefreshEvent event) {
        if (mainTabBar != null) {
            mainTabBar.updateAvatar();
        }
        if (refreshListener != null) {
            loadingView.showLoading();
            refreshListener.onRefresh();
        }
    }

    public void onEventMainThread(LoginEvent event) {
        if (refreshListener != null) {
            loadingView.showLoading();
            refreshListener.onRefresh();
        }
    }

    public void onEvent(UpdateUserInfoEvent event) {
        if (mainTabBar != null) {
            mainTabBar.updateAvatar();
        }
    }

    /**
     * Item events are applied to the adapter by id, without a reload.
     */
    public void onEvent(ModuleUpdateEvent event) {
        adapter.addReply(event.getId(), event.getData());
    }

    public void onEvent(ItemUpdateEvent event) {
        adapter.setLiked(event.getId(), event.getData());
    }

    public void onEvent(ItemPartialUpdateEvent event) {
        adapter.removeReply(event.getId(), event.getReplyId());
    }

    public void onEvent(SubscribeEvent event) {
    }

    public void onEvent(UnsubscribeEvent event) {
    }

    public void onEvent(TabModeEvent event) {
        adapter.removePai(event.getId());
    }

    /**
     * Skips the refresh when one is already showing, so repeated reselects do not queue several.
     * Otherwise it shows the spinner and refreshes 1000 ms later, while the smooth scroll to the
     * top runs.
     */
    @Override
    public void onTabReselect() {
        if (recyclerView != null && swipeRefreshLayout != null) {
            recyclerView.smoothScrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     * Works like onTabReselect but jumps to the top without animation.
     */
    public void smoothScrollToTopAndRefresh() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onUserVisible() {

    }

    @Override
    public void applySkin(Module m) {
        mainTabBar.applyModule(m);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (mainTabBar != null) {
                mainTabBar.updateAvatar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserInvisible() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_custom;
    }

    /**
     * Releases the adapter and unregisters from the bus, so no further events reach this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAdapter(adapter);
        MyApplication.getBus().unregister(this);
    }
}
