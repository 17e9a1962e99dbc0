/*
 * Lists the user's meets of one type in a paged RecyclerView, where the type comes from the "type"
 * argument with 0 as the default. loadMeets requests the current page: page 1 replaces the adapter
 * data or shows the empty view, and later pages are appended. The scroll listener and the request
 * callback share the fields idle, hasMore, lastLoadFailed and page. Together these decide whether
 * reaching the bottom advances the page and loads. Swipe-to-refresh and a MeetRefreshEvent of the
 * same type reset to page 1, and the adapter reloads through the handler with message 1103.
 */
package com.galraria.forum.fragment.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.squareup.okhttp.Request;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.api.MyMeetRequest;
import com.galraria.forum.base.BaseFragment;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.event.my.MeetRefreshEvent;
import com.galraria.forum.entity.my.MyMeetEntity;
import com.galraria.forum.fragment.adapter.MyMeetAdapter;

public class MyMeetListFragment extends BaseFragment {


    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;


    /**
     * Page number sent with each request. It is reset to 1 by refresh and by MeetRefreshEvent, and
     * advanced by the scroll listener before a load.
     */
    private int page = 1;
    private MyMeetAdapter adapter;

    private LinearLayoutManager layoutManager;
    /**
     * It is cleared by onBefore and set again by onAfter and at the end of
     * onSuccess, and the scroll listener only loads more while it is true.
     */
    private boolean idle = true;

    private MyMeetRequest<MyMeetEntity> meetRequest;
    /**
     * Sent with every request and compared with MeetRefreshEvent.getType(), so events for other
     * types are ignored.
     */
    private int type;
    /**
     * Starts false, so scroll paging waits until a successful load returns a non-empty list.
     */
    private boolean hasMore = false;
    /**
     * Set when the last request failed, so the next scroll retries the same page.
     */
    private boolean lastLoadFailed = false;


    public static MyMeetListFragment newInstance(Bundle args) {
        MyMeetListFragment fragment = new MyMeetListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_recyclerview;
    }


    @Override
    protected void initData() {
        // Paired with the unregister in onDestroy.
        MyApplication.getBus().register(this);
        if (this.statusView != null) {
            this.statusView.showLoading(false);
        }
        // Views must be found before setupRecyclerView uses them, and the adapter must exist
        // before loadMeets' callbacks touch it.
        findViews();
        setupRecyclerView();
        loadMeets();
    }

    private void findViews() {
        refreshLayout = (SwipeRefreshLayout) getRootView().findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerView);
    }

    private void setupRecyclerView() {
        if (this.getArguments() != null) {
            // Read before the adapter is built because the adapter is given the type.
            this.type = this.getArguments().getInt("type", 0);
        }

        layoutManager = new LinearLayoutManager(context);
        // The handler field's initializer has already run by now, so the adapter gets a non-null
        // handler.
        adapter = new MyMeetAdapter(context, handler, this.type);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright
                , android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing idle keeps the scroll listener from loading a later page while page 1
                // is being refetched.
                idle = false;
                page = 1;
                loadMeets();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;
            private int dy;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // load the next page once the last item is reached while scrolling down
                    if (lastVisibleItem + 1 == adapter.getItemCount() && idle && hasMore && dy > 0) {
                        idle = false;
                        adapter.setFooterState(1103);
                        // The page is advanced before the request goes out, unless the last load
                        // failed, in which case the same page is requested again.
                        if (!lastLoadFailed) {
                            page++;
                        }
                        loadMeets();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Records the last visible position and the direction of the latest scroll step,
                // for use when the scroll settles.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                this.dy = dy;
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    public void loadMeets() {

        if (meetRequest == null) {
            meetRequest = new MyMeetRequest<>();
        }
        meetRequest.getMeetList(this.type, page, new ResultCallback2<MyMeetEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                idle = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                idle = true;
            }

            @Override
            public void onSuccess(MyMeetEntity response) {
                super.onSuccess(response);
                // The spinner stops for any response, success or failed ret.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (response.getRet() == 0) {
                    lastLoadFailed = false;

                    if (statusView != null) {
                        statusView.dismissLoadingView();
                    }
                    // Page 1 replaces the list or shows the empty view, while later pages are
                    // appended as returned.
                    if (page == 1) {
                        if (response.getData() != null && response.getData().size() > 0) {
                            adapter.setData(response.getData());
                        } else {
                            if (statusView != null) {
                                statusView.showEmpty();
                            }
                        }
                    } else {
                        adapter.addData(response.getData());
                    }
                    // A non-empty page sets footer 1104 and hasMore, so the next bottom hit loads
                    // again; an empty or null page sets 1105 and stops scroll paging, including on
                    // page 1.
                    if (response.getData() != null && response.getData() != null && response.getData().size() > 0) {
                        adapter.setFooterState(1104);
                        hasMore = true;
                    } else {
                        adapter.setFooterState(1105);
                        hasMore = false;
                    }
                } else {
                    // The page is not rolled back, and the flag makes the next scroll request the
                    // same page. With a status view, its retry calls loadMeets for that page;
                    // without one, the footer takes state 1106.
                    lastLoadFailed = true;
                    if (statusView != null) {
                        statusView.showFailed(response.getRet());
                        statusView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadMeets();
                            }
                        });
                    } else {
                        adapter.setFooterState(1106);
                    }
                }
                // Also set by onAfter; setting it here lets scrolling resume as soon as the result
                // is applied.
                idle = true;
            }

            @Override
            public void onError(Request request, Exception e, int errorType) {
                super.onError(request, e, errorType);
                // Handled like a failed ret: the same page is retried next and the spinner is
                // stopped.
                lastLoadFailed = true;


                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (statusView != null) {
                    statusView.showFailed(errorType);
                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadMeets();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }

            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message first stops the refresh spinner.
            refreshLayout.setRefreshing(false);
            switch (msg.what) {
                // sent by the adapter when its load-more footer is clicked
                case 1103:
                    // The current page is requested unchanged.
                    loadMeets();
                    break;
                default:
                    break;
            }
        }
    };

    public void onEvent(MeetRefreshEvent event) {
        // A load is only sent once the views and adapter exist.
        if (event != null && this.type == event.getType()) {
            page = 1;
            if (refreshLayout != null && adapter != null) {
                loadMeets();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
