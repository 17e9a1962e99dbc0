/*
 * Shows the signed-in user's consumption records as a paged list. Anyone not signed in is sent to
 * LoginActivity and this screen finishes. loadData fetches one page from getConsumeList using
 * cursor. A zero cursor replaces the adapter's data; other pages are appended. The footer state is
 * set to 1104 or 1105. Scrolling to the end while adapter.canLoadMore() is true requests the next
 * page, and loadingMore guards against duplicate requests until onAfter clears it.
 */
package com.galraria.forum.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.cyrofen.skinlibrary.helper.ConfigHelper;
import com.squareup.okhttp.Request;
import com.miterix.dbhelper.user.LoginManager;
import com.galraria.forum.R;
import com.galraria.forum.api.DataRequest2;
import com.galraria.forum.activity.LoginActivity;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.classify.adapter.ConsumeAdapter;
import com.galraria.forum.classify.entity.MyConsumeEntity;
import com.galraria.forum.config.ResultCallback2;

/**
 * 我的消费
 */
public class ClassifyConsumeActivity extends BaseActivity {


    /**
     * 0 requests the first page. After each successful response with data it holds the cursor
     * returned by the server.
     */
    private int cursor;
    private ConsumeAdapter adapter;
    private LinearLayoutManager layoutManager;
    private boolean loadingMore = false;
    private DataRequest2<MyConsumeEntity> consumeRequest;


    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_consume_classify);
        ButterKnife.bind(this);
        // On a failed login check, init returns before the request object and adapter are created.
        if(!LoginManager.getInstance().isLogin()){
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            finish();
            return;
        }
        setSlidrCanBack();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_content);
        initToolbar(toolbar, "我的消费");
        // Created before the first loadData, which relies on it being non-null.
        consumeRequest = new DataRequest2<>();
        adapter = new ConsumeAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        // The loading view covers the screen until the first response is handled.
        mLoadingView.showLoading(true);
        loadData();
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A page is requested only when scrolling stops on the last adapter item and the
                // adapter allows loading more. The footer shows 1103 while it loads.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()
                        && adapter.canLoadMore()) {
                    if (!loadingMore) {
                        loadingMore = true;
                        // 1103：底部正在加载
                        adapter.setFooterState(1103);
                        loadData();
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

    @Override
    protected void onInitData() {

    }


    private void loadData() {
        consumeRequest.getConsumeList(cursor, new ResultCallback2<MyConsumeEntity>() {
            @Override
            public void onSuccess(MyConsumeEntity response) {
                super.onSuccess(response);
                // Any exception raised while handling the response is caught and printed, so it
                // does not escape this callback.
                try {
                    mLoadingView.dismissLoadingView();
                    if(response.getRet() == 0){
                        if(response.getData() != null){
                            if (response.getData().getFeed() != null && response.getData().getFeed().size() > 0) {
                               // 1104：还有更多
                               adapter.setFooterState(1104);
                                // A zero cursor means a first page, so the list is replaced.
                                // Otherwise the items are appended after those already shown.
                                if(cursor == 0){
                                    adapter.setData(response.getData().getFeed());
                                }else {
                                    adapter.addData(response.getData().getFeed());
                                }
                            }else {
                                // An empty first page shows the empty view. An empty later page
                                // only marks the footer as fully loaded.
                                if(cursor == 0){
                                    mLoadingView.showEmpty(ConfigHelper.getEmptyDrawable(mContext),"空空如也",true);
                                }else {
                                    // 1105：已全部加载
                                    adapter.setFooterState(1105);
                                }
                            }
                            // The cursor is updated even when the page was empty.
                            cursor = response.getData().getCursor();
                        }else {
                            // Null data, like a non-zero ret below, shows the same empty view
                            // rather than a failure view.
                            mLoadingView.showEmpty(ConfigHelper.getEmptyDrawable(mContext),"空空如也",true);
                        }
                    }else {
                        mLoadingView.showEmpty(ConfigHelper.getEmptyDrawable(mContext),"空空如也",true);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Clearing the flag after every request lets the next scroll to the end load
                // again.
                loadingMore = false;
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                mLoadingView.showFailed(id);
                // Retrying shows the loading view and requests the same cursor again, since cursor
                // changes only on a successful response.
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLoadingView.showLoading(true);
                        loadData();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
