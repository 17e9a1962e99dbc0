/*
 * Shows reward-balance records in a paged list. loadBalance fetches the page held in page, with a
 * fixed second argument of 1. Page 1 replaces the adapter data, later pages are appended, and page
 * advances only after a non-empty page arrives. isLoading is set before each request and cleared
 * in onAfter, and together with hasMore it keeps the scroll listener from sending overlapping or
 * useless requests. Swipe refresh resets to page 1, and the adapter calls back through
 * BalanceHandler with message 1103.
 */
package com.galraria.forum.fragment.my;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyrofen.skinlibrary.helper.ConfigHelper;
import com.squareup.okhttp.Request;
import com.galraria.forum.R;
import com.galraria.forum.api.ApiRequest2;
import com.galraria.forum.base.BaseFragment;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.my.MyRewardBalanceEntity;
import com.galraria.forum.fragment.adapter.RewardBalanceAdapter;

import java.lang.ref.WeakReference;

public class MyRewardBalanceFragment extends BaseFragment {

    private static final String TAG = "e";
    private RecyclerView recyclerView;
    private RewardBalanceAdapter adapter;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    ApiRequest2<MyRewardBalanceEntity> balanceRequest;

    /**
     * Next page to request. It advances only on a non-empty success, so a failed or empty load
     * asks for the same page again.
     */
    private int page = 1;
    /**
     * Cleared by an empty page and restored only by swipe refresh.
     */
    private boolean hasMore = true;
    /**
     * True from just before the request until onAfter; while set, reaching the bottom sends
     * nothing.
     */
    private boolean isLoading = false;
    /**
     * Created with the fragment, so it exists when initData hands it to the adapter.
     */
    private BalanceHandler handler = new BalanceHandler(this);


    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_asset_balance;
    }


    @Override
    protected void initData() {
        recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) getRootView().findViewById(R.id.swiperefreshlayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright
                , android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        layoutManager = new LinearLayoutManager(context);
        adapter = new RewardBalanceAdapter(context, handler, 2);

        // With nested scrolling off, this list does not pass scroll events to a nested-scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        loadBalance();
        // The loading view is shown right after the first request is issued.
        if (this.statusView != null) {
            this.statusView.showLoading(false);
        }


        setupListeners();
    }

    private void setupListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restoring hasMore lets a list that had reached its end page again after a
                // refresh.
                page = 1;
                hasMore = true;
                loadBalance();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A load that is still in flight is not requested again when the list
                    // stops at the bottom.
                    if (lastVisibleItem + 1 == adapter.getItemCount()) {
                        if (hasMore && !isLoading) {
                            adapter.setFooterState(1103);
                            loadBalance();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }


    /**
     * 获取余额
     */
    private void loadBalance() {

        if (balanceRequest == null) {
            balanceRequest = new ApiRequest2<>();
        }
        // Set before the call so bottom hits are ignored until onAfter clears it.
        isLoading = true;
        balanceRequest.getBalanceList(page, 1, new ResultCallback2<MyRewardBalanceEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                isLoading = false;
                if(refreshLayout != null && refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(MyRewardBalanceEntity response) {
                super.onSuccess(response);
                // A failed ret leaves page unchanged, so the retry tap or next bottom hit asks for
                // the same page.
                if (response.getRet() != 0) {
                    if (statusView != null) {
                        statusView.showFailed(false, response.getRet());
                        statusView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadBalance();
                            }
                        });
                    } else {
                        adapter.setFooterState(1106);
                    }

                } else {
                    if (statusView != null) {
                        statusView.dismissLoadingView();
                    }
                    if (response.getData() != null && response.getData().size() > 0) {
                        if (page == 1) {
                            adapter.setData(response.getData());
                        } else {
                            adapter.addData(response.getData());
                        }
                        adapter.setFooterState(1104);
                        // For example, a non-empty page 1 leaves page at 2 for the next load,
                        // which is then appended.
                        page++;
                    } else {
                        // An empty page ends the list: reaching the bottom sends no more requests.
                        adapter.setFooterState(1105);
                        // The empty view is shown only when nothing but that single item of view
                        // type 1203 remains.
                        hasMore = false;
                        // only the empty placeholder item is left in the list
                        if (statusView != null && adapter.getItemCount() == 1 && adapter.getItemViewType(0) == 1203) {
                            // Here statusView is checked for null, like in the other
                            // branches.
                            statusView.showEmpty(ConfigHelper.getEmptyDrawable(context), "还没有任何记录哦～", false);
                        }
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // Like a failed ret, page is unchanged, so retrying requests the same page again.
                if (statusView != null) {
                    statusView.showFailed(false, id);
                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadBalance();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }
            }
        });
    }

    public class BalanceHandler extends Handler {


        private WeakReference<MyRewardBalanceFragment> fragmentRef;

        BalanceHandler(MyRewardBalanceFragment fragment) {
            this.fragmentRef = new WeakReference<MyRewardBalanceFragment>(fragment);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef != null) {
                switch (msg.what) {
                    // sent by the adapter when its load-more footer is clicked
                    case 1103:
                        loadBalance();
                        break;

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler=null;
    }

}
