/*
 * Shows a paged service-message thread in a RecyclerView for one service id, taken from the "sid"
 * query parameter of a VIEW intent or else from the "service_id" extra. init binds the views,
 * builds the list and calls reload. reload and swipe refresh clear the adapter, reset page to 1
 * and call requestPage. The response callback stores the detail data in the adapter and appends
 * flattened items, then advances page and hasMore. The scroll listener, the failed-view click and
 * handler message 1103 all lead back to refreshData or requestPage, and the loading flag set in
 * onBefore and cleared in onAfter is what the listener reads through isLoading. The expand button
 * opens an action sheet whose choices open the owner's home page, toggle notices or unfollow, each
 * editing the adapter's detail data and redrawing its first row, while the inner decoration draws
 * gaps or inset lines from the divider type set during flattening.
 */
package com.galraria.forum.activity.Chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.galraria.forum.R;
import com.galraria.forum.api.ApiRequest;
import com.galraria.forum.api.DataRequest;
import com.galraria.forum.activity.Chat.adapter.ServiceDetailAdapter;
import com.galraria.forum.activity.My.PersonHomeActivity;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.SimpleReplyEntity;
import com.galraria.forum.entity.chat.service.ServiceDetailEntity;
import com.galraria.forum.entity.chat.service.ServiceItemEntity;
import com.galraria.forum.entity.chat.service.ServiceMessageEntity;
import com.galraria.forum.entity.chat.service.ServiceNoticeStatusEntity;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.wedgit.ActionSheetDialog;
import com.galraria.forum.wedgit.loadmore.EndlessScrollListener;
import com.galraria.forum.wedgit.loadmore.LoadMoreCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：服务消息详情
 */

public class ServiceDetailActivity extends BaseActivity {

    /**
     * Filled by ServiceDetailActivity_ViewBinding when ButterKnife.bind runs, which is why these
     * fields are not private; they are null until then and again after unbind.
     */
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.rl_finish) RelativeLayout rlFinish;
    @BindView(R.id.rl_expand) RelativeLayout rlExpand;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Stays 0 when a VIEW intent has no data or its "sid" does not parse, and becomes -1 when a
     * normal launch lacks the "service_id" extra; the value is sent unchecked to both the detail
     * and notice requests.
     */
    private int serviceId;
    private ServiceDetailAdapter adapter;
    private DataRequest<ServiceDetailEntity> detailRequest;
    private ApiRequest<SimpleReplyEntity> followRequest;
    private ApiRequest<ServiceNoticeStatusEntity> noticeRequest;
    private ProgressDialog progressDialog;
    private LinearLayoutManager layoutManager;
    /**
     * Next page to request: refreshData sets it to 1, and it rises only after a page returns at
     * least one item, so onLoadMore always asks for the first page not yet shown.
     */
    private int page = 1;
    /**
     * Read by the endless scroll listener through isLoading and hasMore; loading is true from
     * onBefore until onAfter of a detail request, and hasMore turns false after an empty page.
     */
    private boolean loading = false, hasMore = true;
    /**
     * Taken from the first page of the response and used both for the person-home extra and the
     * unfollow request, so it stays 0 until page 1 has loaded.
     */
    private int ownerUid;
    /**
     * Created on the first expand click and reused after that, with its items and listener
     * replaced on each click.
     */
    private ActionSheetDialog actionDialog;

    @Override
    protected void init(Bundle savedInstanceState) {

        setContentView(R.layout.activity_service_detail);
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                try {
                    // Integer.parseInt throws NumberFormatException for a missing or non-numeric
                    // parameter, so that case is caught here and serviceId keeps its default of 0.
                    serviceId = Integer.parseInt(uri.getQueryParameter("sid"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else {
            serviceId = getIntent().getIntExtra("service_id", -1);
        }
        setSlidrCanBack();

        // Has to run before initViews and the toolbar call, since every @BindView field stays null
        // until this point.
        ButterKnife.bind(this);

        toolbar.setContentInsetsAbsolute(0, 0);

        initViews();
        // Goes through refreshData(true), so the first load shows the full loading view and not
        // the swipe spinner.
        reload();
    }

    @Override
    protected void setAppTheme() {

    }

    /**
     * This handler is passed to the adapter, and a message whose what is 1103 reloads the whole
     * thread from page 1 with the loading view shown.
     */
    private Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1103) {
                // 重新加载
                reload();
            }
        }
    };

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // A swipe reloads from page 1 without the full loading view, because the swipe spinner
        // already shows progress; onAfter turns the spinner off whether the request succeeds or
        // fails.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData(false);
            }
        });
        layoutManager = new LinearLayoutManager(mContext);
        // The adapter gets this handler, so messages from the adapter reach the handler above on
        // the main thread.
        adapter = new ServiceDetailAdapter(mContext, handler);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The decoration reads adapter.getItems() and the adapter item count each time it draws,
        // so it always follows the current data.
        recyclerView.addItemDecoration(new DividerDecoration(mContext));
        recyclerView.addOnScrollListener(new EndlessScrollListener(new LoadMoreCallback() {
            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean hasMore() {
                return hasMore;
            }

            @Override
            public boolean isLoadDisabled() {
                return false;
            }

            @Override
            public int getPreloadCount() {
                // A preload count of 0 leaves the point at which to load up to the listener's own
                // default.
                return 0;
            }

            @Override
            public void onLoadMore() {
                // The footer is switched to state 1103 and only the last adapter row is redrawn
                // before the request starts; page already points to the next unseen page.
                adapter.setFooterState(1103);
                adapter.notifyItemChanged(adapter.getItemCount() - 1);
                requestPage(page);
            }
        }));

        // Tapping the failed view reloads from page 1, even when the failure came from a later
        // page.
        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    private void reload() {

        refreshData(true);
    }

    private void refreshData(boolean isProgress) {

        if (isProgress) {
            mLoadingView.showLoading(true);
        }

        // Old rows are dropped before the new response arrives, so the list stays empty until the
        // first page returns.
        adapter.clearData();
        page = 1;
        requestPage(page);
    }

    private void requestPage(final int requestPage) {

        // One DataRequest is created lazily and reused for every page.
        if (detailRequest == null) {
            detailRequest = new DataRequest<>();
        }

        detailRequest.getServiceDetail(serviceId, requestPage, new ResultCallback2<ServiceDetailEntity>() {

            @Override
            public void onSuccess(ServiceDetailEntity obj) {

                // Passes the work to handleDetail, which calls the parent class's onSuccess first
                // and then fills the adapter.
                handleDetail(obj);
            }

            public void handleDetail(ServiceDetailEntity entity) {

                super.onSuccess(entity);

                // A ret of 0 means success; any other value is passed to showFailed as the error
                // code.
                if (entity.getRet() == 0) {

                    if (requestPage == 1) {

                        // A null or empty message list on page 1 sets footer state 1107 and
                        // hasMore to false; otherwise footer 1104 is set and page goes from 1 to
                        // 2.
                        if (entity.getData().getMessage() == null ||
                                (entity.getData().getMessage() != null && entity.getData().getMessage().size() == 0)) {
                            adapter.setFooterState(1107);
                            hasMore = false;
                        } else {
                            adapter.setFooterState(1104);
                            page++;
                            hasMore = true;
                        }

                        mLoadingView.dismissLoadingView();
                        // The expand button appears only after page 1 loads, and that is what
                        // guarantees adapter.getDetailData() has been set before onClick reads it.
                        rlExpand.setVisibility(View.VISIBLE);

                        ownerUid = entity.getData().getUid();
                        adapter.setDetailData(entity.getData());
                        // flattenMessages returns an empty list for null input, so addData still
                        // gets a list even when the earlier check found no messages.
                        adapter.addData(flattenMessages(entity.getData().getMessage()));
                        adapter.notifyDataSetChanged();
                    } else {

                        List<ServiceItemEntity> datas = flattenMessages(entity.getData().getMessage());

                        // An empty later page sets footer state 1105, stops further loading and
                        // redraws only the footer row, leaving page unchanged.
                        if (datas == null || datas.size() == 0) {
                            adapter.setFooterState(1105);
                            hasMore = false;
                            adapter.notifyItemChanged(adapter.getItemCount() - 1);
                        } else {
                            adapter.setFooterState(1104);
                            page++;
                            hasMore = true;

                            // With one leading row and one footer row, appending 5 items to 10
                            // gives a count of 17, so the inserted range starts at 17 - 1 - 5 = 11
                            // and covers positions 11 to 15, with the footer at 16.
                            adapter.addData(datas);
                            // The new rows sit just before the footer.
                            adapter.notifyItemRangeInserted(adapter.getItemCount() - 1 - datas.size(), datas.size());
                        }
                    }
                } else {
                    mLoadingView.showFailed(true, entity.getRet());
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);

                // A transport error replaces the list with the failed view, whichever page was
                // being loaded.
                mLoadingView.showFailed(true, code);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

                // Set before sending so the scroll listener sees a request in flight.
                loading = true;
            }

            @Override
            public void onAfter() {
                super.onAfter();

                // onAfter runs after both success and error, so the spinner and the loading flag
                // are always reset here.
                swipeRefreshLayout.setRefreshing(false);
                loading = false;
            }
        });
    }

    /**
     * Flattens each message's items into one list in order, copying the message's type and pushAt
     * onto every item; the last item of each message gets divider type 0 and the rest get 1. For
     * example, messages with 3 items and then 1 item give divider types 1, 1, 0, 0, and the
     * decoration draws a section gap after each 0.
     */
    private List<ServiceItemEntity> flattenMessages(List<ServiceMessageEntity> messages) {

        List<ServiceItemEntity> datas = new ArrayList<>();
        if (messages == null) {
            return datas;
        }
        for (ServiceMessageEntity message : messages) {
            for (ServiceItemEntity item : message.getItems()) {
                if (message.getItems().indexOf(item) == (message.getItems().size() - 1)) {
                    item.setDividerType(0);
                } else {
                    item.setDividerType(1);
                }

                item.setType(message.getType());
                item.setPushAt(message.getPushAt());

                datas.add(item);
            }
        }

        return datas;
    }

    /**
     * Both ids are wired to this method by ServiceDetailActivity_ViewBinding through debouncing
     * listeners.
     */
    @OnClick ({
            R.id.rl_finish,
            R.id.rl_expand,
    })
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rl_expand:
                // The option list is rebuilt on every click from the current detail data:
                // ignoreNotice 0 offers closing notices and any other value offers opening them,
                // and the unfollow option appears only when isFollow is 1. For example,
                // ignoreNotice 1 and isFollow 0 give [view home, open notice].
                final List<String> actions = new ArrayList<>();
                actions.add(getString(R.string.view_person_home));
                if (adapter.getDetailData().getIgnoreNotice() == 0) {
                    actions.add(getString(R.string.close_service_notice));
                } else {
                    actions.add(getString(R.string.open_service_notice));
                }
                if (adapter.getDetailData().getIsFollow() == 1) {
                    actions.add(getString(R.string.cancel_follow));
                }

                if (actionDialog == null) {
                    actionDialog = new ActionSheetDialog(mContext, actions);
                }
                // Items are set again because the reused dialog would otherwise keep the list from
                // its first showing.
                actionDialog.setItems(actions);
                actionDialog.setOnItemClickListener(new ActionSheetDialog.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(int position) {

                        // The choice is matched by its label text, not by its position, because
                        // the options before it change with the notice and follow state.
                        if (actions.get(position).equals(getString(R.string.view_person_home))) {
                            Intent intent = new Intent(mContext, PersonHomeActivity.class);
                            // The owner uid is passed as a String extra.
                            intent.putExtra("uid", ownerUid + "");
                            mContext.startActivity(intent);
                        } else if (actions.get(position).equals(getString(R.string.close_service_notice))) {
                            toggleNotice();
                        } else if (actions.get(position).equals(getString(R.string.open_service_notice))) {
                            toggleNotice();
                        } else if (actions.get(position).equals(getString(R.string.cancel_follow))) {
                            cancelFollow();
                        }

                        // The dialog is dismissed after any choice, including one whose request is
                        // still running.
                        actionDialog.dismiss();
                    }
                });
                actionDialog.show();
                break;
        }
    }

    @Override
    public void onBackPressed() {

        finish();
    }

    //----------------------------------------------------------------------------------------------
    //
    // 取消关注
    //
    //----------------------------------------------------------------------------------------------

    /**
     * 显示加载等待框
     */
    private void showProgress(String text) {
        // One dialog is reused, and only its title changes between the unfollow and notice
        // requests.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext, 0);
        }
        progressDialog.setTitle(text);
        progressDialog.show();
    }

    /**
     * 取消加载等待框
     */
    private void dismissProgress() {
        // Does nothing when showProgress was never called.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sends changeFollow for the owner with 0. On ret 0 it sets isFollow to 0, lowers the follower
     * count by one (for example 12 to 11) and redraws adapter row 0, so the next expand click no
     * longer offers unfollow.
     */
    private void cancelFollow() {

        if (followRequest == null) {
            followRequest = new ApiRequest<>();
        }

        followRequest.changeFollow(ownerUid + "", 0, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                // The progress dialog is shown before the request starts and dismissed in onAfter,
                // which runs on both success and error.
                showProgress("取消中...");
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                dismissProgress();
                super.onAfter();
            }

            @Override
            public void onSuccess(SimpleReplyEntity obj) {
                handleReply(obj);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // Only the parent's error handling runs; the detail data is left as it was.
                super.onError(request, e, code);
            }

            public void handleReply(SimpleReplyEntity entity) {
                // The parent's onSuccess is called here because onSuccess itself only passes the
                // reply along.
                super.onSuccess(entity);

                if (entity.getRet() == 0) {
                    ServiceDetailEntity.DataEntity dataEntity =  adapter.getDetailData();
                    dataEntity.setIsFollow(0);
                    int followers = dataEntity.getFollowers();
                    followers--;
                    adapter.getDetailData().setFollowers(followers);
                    adapter.notifyItemChanged(0);
                }
            }
        });
    }

    /**
     * Sends no wanted state, only the service id; the new ignoreNotice comes back from the server
     * and is stored in the detail data, and that value decides whether the next action sheet
     * offers opening or closing notices.
     */
    private void toggleNotice() {

        if (noticeRequest == null) {
            noticeRequest = new ApiRequest<>();
        }

        noticeRequest.changeServiceNotice(serviceId, new ResultCallback2<ServiceNoticeStatusEntity>() {

            @Override
            public void onBefore(Request request) {
                showProgress("加载中...");
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                dismissProgress();
                super.onAfter();
            }

            @Override
            public void onSuccess(ServiceNoticeStatusEntity obj) {
                handleNoticeStatus(obj);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
            }

            public void handleNoticeStatus(ServiceNoticeStatusEntity entity) {
                super.onSuccess(entity);

                if (entity.getRet() == 0) {
                    // Row 0 is redrawn so the view picks up the new notice state.
                    adapter.getDetailData().setIgnoreNotice(entity.getData().getIgnoreNotice());
                    adapter.notifyItemChanged(0);
                }
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    //
    // 分割线 RecyclerView.ItemDecoration
    //
    //----------------------------------------------------------------------------------------------

    class DividerDecoration extends RecyclerView.ItemDecoration {

        /**
         * Thin inset lines are drawn in unavailableColor, and the full-width gaps after a
         * message's last item are drawn in availableColor.
         */
        private int unavailableColor = Color.parseColor("#E5E5E5");
        private int availableColor = Color.parseColor("#F7F7F7");

        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * dividerHeight is 1 pixel and is not scaled by density, while sectionGap and insetLeft
         * are converted from 5dp and 20dp in the constructor.
         */
        private int dividerHeight;
        private int sectionGap;
        private int insetLeft;

        public DividerDecoration(Context context) {

            // This starting color is overwritten before every rectangle is drawn.
            paint.setColor(availableColor);

            dividerHeight = 1;
            sectionGap = AppUtils.dp2px(context, 5);

            insetLeft = AppUtils.dp2px(context, 20);
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

            super.onDrawOver(canvas, parent, state);

            int position;
            int left = 0, top = 0, right = 0, bottom = 0;

            // 获取全部View的数量
            for (int i = 0; i < parent.getChildCount(); i++) {
                View currChild = parent.getChildAt(i);
                // getChildAdapterPosition returns -1 (NO_POSITION) for a child with no adapter
                // position, and the position > 0 check skips it along with the first row.
                position = ServiceDetailActivity.this.recyclerView.getChildAdapterPosition(currChild);

                // Adapter positions 1 to count - 2 are item rows, which map to list index position
                // - 1; the first and last rows get no divider.
                if (position > 0 && position < ServiceDetailActivity.this.adapter.getItemCount() - 1) {

                    List<ServiceItemEntity> datas = ServiceDetailActivity.this.adapter.getItems();
                    if (datas.get(position - 1).getDividerType() == 0) {

                        left = 0;
                        top = currChild.getBottom();
                        bottom = top + sectionGap;
                        right = parent.getWidth();

                        paint.setColor(availableColor);
                    } else {

                        left = insetLeft;
                        top = currChild.getBottom();
                        bottom = top + dividerHeight;
                        right = parent.getWidth();

                        paint.setColor(unavailableColor);
                    }

                    canvas.drawRect(left, top, right, bottom, paint);
                }
            }
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

            super.onDraw(canvas, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            super.getItemOffsets(outRect, view, parent, state);

            int position = ServiceDetailActivity.this.recyclerView.getChildAdapterPosition(view);

            if (position > 0 && position < ServiceDetailActivity.this.adapter.getItemCount() - 1) {

                List<ServiceItemEntity> datas = ServiceDetailActivity.this.adapter.getItems();
                if (datas.get(position - 1).getDividerType() == 0) {
                    outRect.bottom = sectionGap;
                } else {
                    outRect.bottom = dividerHeight;
                }
            }
        }
    }
}
