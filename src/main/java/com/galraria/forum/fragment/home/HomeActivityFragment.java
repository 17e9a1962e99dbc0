/*
 * Shows a paged list of activities in a vertical RecyclerView, with pull-to-refresh and load-more
 * on scroll. initData builds the views and requests page 1. The refresh gesture resets page to 1,
 * and the scroll listener moves page forward when the last item is visible while scrolling is
 * idle. Every request goes through loadData, whose callback appends results to the adapter and
 * sets the footer state and isLastPage from the response size. When a later page fails, the
 * callback rolls page back. page and isLastPage are the state shared between the listeners and the
 * callback.
 */
package com.galraria.forum.fragment.home;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.squareup.okhttp.Request;
import com.miterix.utilslibrary.LogUtil;
import com.galraria.forum.R;
import com.galraria.forum.api.ActivityListApi;
import com.galraria.forum.base.BaseFragment;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.home.HomeActivitysEntity;
import com.galraria.forum.fragment.adapter.HomeActivityAdapter;

import java.util.List;

public class HomeActivityFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    /**
     * Kept as a field so the scroll listener and scrollToTop can query visible positions.
     */
    private LinearLayoutManager layoutManager;
    private ActivityListApi<HomeActivitysEntity> loader;
    private List<HomeActivitysEntity.DataEntity> dataList;
    /**
     * Number of the last page requested; a response for page 1 replaces the list instead of
     * appending to it.
     */
    private int page = 1;
    private HomeActivityAdapter adapter;
    /**
     * Also serves as an in-flight guard: the scroll listener sets it true before requesting the
     * next page; a successful response resets it from the page size, and a failed next page clears it.
     */
    private boolean isLastPage;
    private Handler handler;

    @Override
    protected void initData() {
        initView();
        // page starts at 1, so the first response clears the list and shows empty or failed
        // states, and scrolling asks for page 2.
        loadData(page);
    }

    /**
     * pageNum is fixed for each request, so the callback can compare it with the current page to
     * tell whether a refresh or scroll has moved on since. Only page 1 responses touch the status
     * view.
     */
    private void loadData(final int pageNum) {
        loader.getActivityList(pageNum, new ResultCallback2<HomeActivitysEntity>() {
            @Override
            public void onSuccess(HomeActivitysEntity response) {
                handleSuccess(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int ret) {
                adapter.setFooterState(3);
                // Only a failed first page replaces the content with the failure view. The retry
                // reads page at click time, not pageNum.
                if (pageNum == 1) {
                    statusView.showFailed(ret);
                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(page);
                        }
                    });
                } else if (pageNum == page) {
                    // Rolls back the increment the scroll listener made, so reaching the bottom
                    // again asks for the same page: if page 3 fails, page drops to 2 and the next
                    // scroll requests 3 again. The pageNum == page check skips this when a refresh
                    // has already reset page to 1.
                    page--;
                    isLastPage = false;
                }
                // The view binding's unbind sets this field to null, and a response can arrive
                // after that.
                if (swiperefreshlayout != null) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            public void handleSuccess(HomeActivitysEntity response) {
                super.onSuccess(response);
                try {
                    statusView.dismissLoadingView();
                    // ret 0 means success; any other ret takes the same failure path as a network
                    // error.
                    if (response.getRet() == 0) {
                        int size = response.getData().size();
                        if (pageNum == 1) {
                            // A first page always clears the adapter, which is how pull-to-refresh
                            // drops the old items.
                            adapter.clear();
                            if (size == 0) {
                                statusView.showEmpty(R.mipmap.icon_empty,"这两天没有活动安排哦，敬请期待~");
                            }
                        }
                        adapter.addData(response.getData(), adapter.getItemCount());
                        updateFooterState(response.getData().size());
                        // Fewer than 10 items marks the end: 7 items sets isLastPage, so the
                        // scroll listener stops asking. Exactly 10 keeps paging, even if the next
                        // page comes back empty.
                        if (size < 10) {
                            isLastPage = true;
                        } else {
                            isLastPage = false;
                        }
                    } else {
                        adapter.setFooterState(3);
                        if (pageNum == 1) {
                            statusView.showFailed(response.getRet());
                            statusView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData(page);
                                }
                            });
                        } else if (pageNum == page) {
                            page--;
                            isLastPage = false;
                        }
                    }
                    if (swiperefreshlayout != null) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    // An exception while updating the views is printed and swallowed, so steps
                    // after the throw, such as stopping the refresh indicator, are skipped.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps a response size onto footer states: 10 or more gives 1, and 0 to 9 gives 2. A negative
     * size leaves the footer unchanged.
     */
    private void updateFooterState(int size) {
        try {
            if (size >= 10) {
                adapter.setFooterState(1);
            } else if (size >= 0 && size < 10) {
                adapter.setFooterState(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        loader = new ActivityListApi<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // isLastPage is not reset here; it is recomputed when the page 1 response arrives.
                page = 1;
                loadData(page);
            }
        });

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) { //滑动状态改变时的回调
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // newState 0 is the idle state, so this fires only after scrolling stops with the
                // last adapter position visible. With 20 items, for example, position 19 must be
                // visible.
                if (newState == 0 && (lastVisiblePosition + 1) == adapter.getItemCount() && !isLastPage) {
                    // Set before the request so repeated idle events do not fire duplicate loads;
                    // a success with 10 or more items, or a failure of this page, clears it again.
                    isLastPage = true;
                    page++;
                    loadData(page);
                    LogUtil.d("onScrollStateChanged==》","到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        adapter = new HomeActivityAdapter(getActivity(), dataList,handler);
        recyclerView.setAdapter(adapter);
    }

    public void scrollToTop() {
        if(recyclerView != null){
            // When the list is far down, it first jumps to position 20 so the smooth scroll only
            // animates the last stretch rather than the whole list.
            if(layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_homeactivity;
    }
}
