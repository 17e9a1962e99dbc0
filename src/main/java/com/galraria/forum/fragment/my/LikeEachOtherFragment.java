/*
 * Shows one kind of like record as a paged list with pull-to-refresh, fetched through
 * ActivityListApi.getMyLikeList with 2 as its first argument. initView builds the adapter over
 * items, installs the refresh and scroll listeners, then requests page 1. A pull resets page and
 * hasMore and sets refreshing; an idle scroll that reaches the last adapter position requests the
 * next page. The request callback appends each non-empty page and advances page, clears hasMore on
 * an empty one, and routes failures to emptyView or the adapter footer.
 */
package com.galraria.forum.fragment.my;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.cyrofen.skinlibrary.helper.ConfigHelper;
import com.squareup.okhttp.Request;
import com.galraria.forum.R;
import com.galraria.forum.api.ActivityListApi;
import com.galraria.forum.activity.My.adapter.MyLikeAdapter;
import com.galraria.forum.base.BaseFragment3;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.my.MyLikeEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LikeEachOtherFragment extends BaseFragment3 {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Built in initView over items and handler; its footer is switched through setFooterState
     * codes 1103 to 1106 as loads start, succeed, run out or fail.
     */
    private MyLikeAdapter adapter;
    private List<MyLikeEntity.MyLikeData> items;
    private LinearLayoutManager layoutManager;
    private ActivityListApi<MyLikeEntity> requester;

    /**
     * Cleared when a page comes back empty, so the bottom-of-list check stops sending requests.
     */
    private boolean hasMore = true;
    /**
     * Guards the bottom-of-list check: set only by the scroll listener just before it calls
     * loadData and cleared in onAfter, so further idle events send nothing while that request is
     * out.
     */
    private boolean loading = false;
    private LoadHandler handler = new LoadHandler(this);
    /**
     * Next page to request: starts at 1, goes back to 1 on pull-to-refresh, and grows by one only
     * after a non-empty page, so after pages 1 and 2 arrive it holds 3 and a failed request
     * repeats the same page.
     */
    private int page = 1;
    /**
     * Set by pull-to-refresh; the next non-empty page clears items before appending and then
     * resets it, so the old rows stay on screen until new ones arrive.
     */
    private boolean refreshing = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_like_each_other;
    }

    @Override
    public void initView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        items = new ArrayList<>();
        adapter = new MyLikeAdapter(context, items, handler);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        initListeners();
        loadData();

        // emptyView comes from BaseFragment3 and may be null; every failure branch then falls back
        // to footer state 1106.
        if (emptyView != null) {
            emptyView.showLoading(false);
        }
    }

    @Override
    protected void onLazyLoad() {

    }

    /**
     * 初始部分列表的事件监听
     */
    private void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                hasMore = true;
                page = 1;
                loadData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops with the last adapter position visible, more pages
                // left and no load-more out. Example: 11 adapter items and lastVisiblePosition 10
                // give 10 + 1 == 11, so a request is sent.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1) == adapter
                        .getItemCount() && hasMore && !loading) {
                    loading = true;
                    adapter.setFooterState(1103);
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // findLastVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing
                // is laid out, which only matches an adapter with zero items.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 获取数据
     */
    private void loadData() {
        if (requester == null) {
            requester = new ActivityListApi<>();
        }
        // page is read at call time. The first argument 2 is what sets this list's request apart
        // from LikeMeFragment (0) and MeLikeFragment (1).
        requester.getMyLikeList(2, page, new ResultCallback2<MyLikeEntity>() {
            @Override
            public void onSuccess(MyLikeEntity response) {
                handleResult(response);
            }

            @Override
            public void onBefore(Request Request) {
                super.onBefore(Request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Clearing loading re-enables the scroll check; the null test covers a callback
                // that arrives after unbind has set the view field to null.
                loading = false;
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }


            }

            @Override
            public void onError(Request request,Exception error,int errorNo) {

                if (emptyView != null) {
                    emptyView.showFailed(false,errorNo);
                    emptyView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }
            }

            // Only ret 0 and 1 are handled; any other ret leaves items, page and footer as they
            // were.
            public void handleResult(MyLikeEntity response) {
                super.onSuccess(response);
                switch (response.getRet()) {
                    case 0:
                        // 清除view
                        if (emptyView != null && emptyView.isShown()) {
                            emptyView.dismissLoadingView();
                        }
                        if (response.getData() != null && response.getData()
                                .size() > 0) {
                            if (refreshing) {
                                items.clear();
                                refreshing = false;
                            }
                            items.addAll(response.getData());
                            adapter.notifyDataSetChanged();
                            page = page + 1;
                            adapter.setFooterState(1104);
                        } else {// 没有数据了
                            // An empty or null page ends paging until a pull-to-refresh sets
                            // hasMore back to true; the placeholder appears only when the adapter
                            // holds a single item whose view type is 1203.
                            adapter.setFooterState(1105);
                            hasMore = false;
                            if (adapter.getItemCount() == 1 && adapter.getItemViewType(0) == 1203) {
                                emptyView.showEmpty(ConfigHelper.getEmptyDrawable(context),"空空如也～",false);
                            }
                        }
                        break;
                    case 1: // 请求失败
                        if (emptyView != null) {
                            emptyView.showFailed(false,response.getRet());
                            emptyView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData();
                                }
                            });
                        } else {
                            adapter.setFooterState(1106);
                        }
                        break;
                }
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recyclerView.setAdapter(null);
    }

    // 上拉更新
    public class LoadHandler extends Handler {

        /**
         * Held weakly; handleMessage calls the enclosing fragment's loadData when what is 1103 and
         * ignores any other code.
         */
        private WeakReference<LikeEachOtherFragment> fragmentRef;

        LoadHandler(LikeEachOtherFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (fragmentRef != null) switch (msg.what) {
                case 1103:
                    loadData();
                    break;
            }
        }
    }

}
