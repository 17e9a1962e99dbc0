/*
 * Shows one kind of like record as a paged list with pull-to-refresh, fetched through
 * ActivityListApi.getMyLikeList with 1 as its first argument. initView sets up the adapter over
 * items and the listeners, then asks for page 1. Unlike the other two fragments, loading is set
 * inside loadData, so every request, whether first load, refresh, retry, load-more or handler
 * message, blocks the bottom-of-list check until onAfter clears it. Non-empty pages are appended
 * and advance page, an empty page clears hasMore, and failures go to emptyView or the footer.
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

public class MeLikeFragment extends BaseFragment3 {


    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Built in initView with items and handler; footer codes 1103 to 1106 are set on it as loads
     * start, succeed, end or fail.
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
     * Set at the start of every loadData and cleared in onAfter; the scroll listener only reads
     * it.
     */
    private boolean loading = false;
    private LoadHandler handler = new LoadHandler(this);
    /**
     * Next page to request: 1 at first and after a pull, plus one after each non-empty page,
     * unchanged after a failure or empty page.
     */
    private int page = 1;
    /**
     * Set by a pull; the next non-empty page replaces items instead of appending to them, then
     * resets it.
     */
    private boolean refreshing = false;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_like;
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
        // emptyView may be null; failure branches then fall back to footer state 1106.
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
                // Reset before loadData so the request asks for page 1 and paging is enabled
                // again.
                refreshing = true;
                page = 1;
                hasMore = true;
                loadData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops at the last adapter position with more pages and
                // nothing loading. Example: 6 adapter items and lastVisiblePosition 5 give 5 + 1
                // == 6, so the next page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1) == adapter
                        .getItemCount() && hasMore && !loading) {
                    adapter.setFooterState(1103);
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // NO_POSITION (-1) is stored when nothing is laid out, and only matches an adapter
                // with zero items.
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
        // Set here rather than in the scroll listener, so a refresh or retry in flight also holds
        // off load-more.
        loading = true;
        // The first argument 1 picks this list's request, as 0 and 2 do in the other two
        // fragments; page is read at call time.
        requester.getMyLikeList(1, page, new ResultCallback2<MyLikeEntity>() {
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
                // Re-enables the scroll check; the null test covers a callback after unbind has
                // nulled the view field.
                loading = false;
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }


            }

            @Override
            public void onError(Request request, Exception error, int errorNo) {

                if (emptyView != null) {
                    emptyView.showFailed(false, errorNo);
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

            // Only ret 0 and 1 are handled; other ret values leave the list and footer untouched.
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
                            // End of data: the scroll check stays off until a pull; the
                            // placeholder shows only when the adapter holds one item of view type
                            // 1203.
                            adapter.setFooterState(1105);
                            hasMore = false;
                            if (adapter.getItemCount() == 1 && adapter.getItemViewType(0) == 1203) {
                                emptyView.showEmpty(ConfigHelper.getEmptyDrawable(context), "空空如也～", false);
                            }
                        }
                        break;
                    case 1: // 请求失败
                        if (emptyView != null) {
                            emptyView.showFailed(false, response.getRet());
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
         * Held weakly; handleMessage calls loadData for what 1103 only.
         */
        private WeakReference<MeLikeFragment> fragmentRef;

        LoadHandler(MeLikeFragment fragment) {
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
