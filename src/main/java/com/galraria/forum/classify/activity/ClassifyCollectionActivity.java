/*
 * Shows the signed-in user's collected items as a paged list and lets entries be removed. Anyone
 * not signed in is sent to LoginActivity and this screen finishes. getData fetches one page from
 * getCollectList using cursor. A zero cursor means first page: the adapter is cleared and an empty
 * result shows the empty view. Other pages are appended, and the returned cursor is stored for the
 * next call. Pull-to-refresh resets cursor to 0. Reaching the list end requests the next page,
 * guarded by loadingMore, which onAfter clears. onEvent removes a collected entry through
 * removeCollect.
 */
package com.galraria.forum.classify.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.squareup.okhttp.Request;
import com.miterix.dbhelper.user.LoginManager;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.api.DataRequest2;
import com.galraria.forum.activity.LoginActivity;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.classify.adapter.ClassifyDelegateAdapter;
import com.galraria.forum.classify.entity.MyClassifyResultEntity;
import com.galraria.forum.classify.model.ClassifyEvent;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.infoflowmodule.base.ModuleDataEntity;

/**
 * 收藏
 */
public class ClassifyCollectionActivity extends BaseActivity {


    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * 0 requests the first page. After each non-empty successful page it holds the cursor the
     * server returned, which the next getData sends.
     */
    private int cursor;
    private VirtualLayoutManager layoutManager;
    private ClassifyDelegateAdapter adapter;
    /**
     * True while a bottom-of-list page request is in flight, so further scrolls do not start
     * another. onAfter resets it.
     */
    private boolean loadingMore = false;
    private DataRequest2<ModuleDataEntity> dataRequest;
    /**
     * Created on the first removal event and reused for later ones.
     */
    private DataRequest2<MyClassifyResultEntity> myClassifyRequest;

    private ProgressDialog progressDialog;

    @Override
    protected void onInitData() {

    }


    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classify_collection);
        // The login check runs before any view setup; finish plus return skips the rest of init.
        if(!LoginManager.getInstance().isLogin()){
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            finish();
            return;
        }
        setSlidrCanBack();
        // Bus registration here pairs with the unregister in onDestroy.
        MyApplication.getBus().register(this);
        if(null != mLoadingView)
            mLoadingView.showLoading();
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar_base);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        initToolbar(toolbar, "我的收藏");
        setupViews();
        getData();
    }

    private void setupViews() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new VirtualLayoutManager(this);
        // With this set, detached children return to the RecyclerView's pool, the same pool the
        // adapter receives below.
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);

        /**
         * 初始化 适配器
         */
        // 100：收藏页，与 onEvent 中的事件 type 对应
        adapter = new ClassifyDelegateAdapter(mContext, recyclerView.getRecycledViewPool(), layoutManager, true, 100);
        recyclerView.setAdapter(adapter);
        adapter.setTypeListener(new ClassifyDelegateAdapter.OnTypeSelectListener() {
            @Override
            public void onTypeSelected(int type) {
                // Reloads with whatever cursor is current; cursor is not reset here.
                getData();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting cursor makes the response clear the adapter and load the list from the
                // first page again.
                cursor = 0;
                getData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A next page is requested only when scrolling stops, the last adapter item is
                // visible, and the adapter is in list mode.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()
                        && adapter.isListMode()) {
                    // The footer switches to its loading state before the request, and loadingMore
                    // blocks duplicate requests until onAfter.
                    if (!loadingMore) {
                        loadingMore = true;
                        // 1103：底部正在加载
                        adapter.setCurrentType(ClassifyDelegateAdapter.TYPE_PUSH_LOADING);
                        getData();
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void getData() {
        if (null == dataRequest) {
            dataRequest = new DataRequest2<>();
        }
        dataRequest.getCollectList(cursor, new ResultCallback2<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                super.onSuccess(response);
                // The refresh spinner is stopped here and again in onAfter, so it also stops when
                // the request fails.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if(response.getRet() == 0){
                    mLoadingView.dismissLoadingView();
                    // 1104：还有更多；1105：已全部加载
                    if (response.getData() != null && response.getData().getFeed() != null && response.getData().getFeed().size() > 5) {
                        // More than five feed items shows the load-more footer; five or fewer
                        // shows the other footer. For example, a page of 6 gives
                        // TYPE_PUSH_LOAD_MORE and a page of 5 gives TYPE_PUSH_RETRY.
                        adapter.setCurrentType(ClassifyDelegateAdapter.TYPE_PUSH_LOAD_MORE);
                    } else {
                        adapter.setCurrentType(ClassifyDelegateAdapter.TYPE_PUSH_RETRY);
                    }
                    // A zero cursor means this response is the first page, from the initial load,
                    // a refresh or the empty-view retry. Old items are cleared before appending.
                    // An empty first page shows the empty view and returns before the cursor is
                    // updated.
                    if (cursor == 0) {
                        adapter.clearItems();
                        if (response.getData() == null || response.getData().getFeed() == null || response.getData().getFeed().size() == 0) {
                            if(mLoadingView != null){
                                mLoadingView.showEmpty();
                                mLoadingView.setOnEmptyClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cursor = 0;
                                        mLoadingView.showLoading();
                                        getData();
                                    }
                                });
                            }
                            return;
                        }
                    }
                    adapter.appendData(response.getData().getFeed());
                    // Stores the server's cursor so the next getData continues after this page.
                    cursor = response.getData().getCursor();
                }else {
                    if(null != mLoadingView){
                        // A non-zero ret is passed to the failure view. Retrying calls getData
                        // with the unchanged cursor, so the same page is requested again.
                        mLoadingView.showFailed(response.getRet());
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    }
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // Clearing the flag after every request, success or failure, lets the next scroll
                // to the end trigger a load again.
                loadingMore = false;
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                // A transport error shows the failure view with the error id. Its retry shows
                // loading and requests the same cursor again.
                mLoadingView.showFailed(id);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLoadingView.showLoading(true);
                        getData();
                    }
                });
            }
        });
    }

    /**
     * 列表条目事件：type 为 100 时按 event.id 发起请求，成功后移除 event.position 处的条目
     * @param event 列表条目事件
     */
    public void onEvent(ClassifyEvent event) {
        if (event != null) {
            // Only type 100 events with a non-negative position are handled; all others are
            // ignored.
            if (event.getType() == 100 && event.getPosition() >= 0) {
                if(progressDialog == null){
                    progressDialog = new ProgressDialog(mContext);
                }
                progressDialog.setMessage("正在加载中");
                progressDialog.show();
                if(myClassifyRequest == null){
                    myClassifyRequest = new DataRequest2<>();
                }
                myClassifyRequest.removeCollect(event.getId(), new ResultCallback2<MyClassifyResultEntity>() {
                    @Override
                    public void onSuccess(MyClassifyResultEntity response) {
                        super.onSuccess(response);
                        // The dialog is closed on success and in onError, so it does not stay on
                        // screen after a failed removal.
                        if(progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        // The entry at the event's position leaves the list only when the server
                        // reports ret 0.
                        if(response.getRet() == 0){
                            adapter.removeItem(event.getPosition());
                        }

                    }
                    @Override
                    public void onError(Request request, Exception e, int id) {
                        super.onError(request, e, id);
                        if(progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
