/*
 * Shows a category's info list through ClassifyListAdapter on a vlayout manager, paged by a server
 * cursor. The first page (cursor 0) binds the whole response and may set the toolbar title from
 * it; later pages only append feed items. Both a scroll listener and the footer's retry action
 * start the next page. The loading flag, cleared in onAfter, stops the scroll trigger from firing
 * a second request while one is in flight.
 */
package com.galraria.forum.classify.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galraria.forum.R;
import com.galraria.forum.api.DataRequest2;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.classify.adapter.ClassifyListAdapter;
import com.galraria.forum.classify.entity.ClassifyListEntity;
import com.galraria.forum.config.ResultCallback2;
import com.squareup.okhttp.Request;

/**
 * 一个分类(category_id,或链接 galraria://classifylist?category_id=)的信息列表,kw 不为空时只列出含它的信息;滑到底部加载下一页
 */
public class ClassifyListActivity extends BaseActivity {

    protected int categoryId;
    protected String keyword;
    /**
     * 0 means no page has been loaded yet; after each success it holds the cursor the server
     * returned for the next page.
     */
    private int cursor;
    /**
     * True from the start of a request until onAfter runs.
     */
    private boolean loading;
    private ClassifyListAdapter adapter;
    /**
     * One request object is reused for every page.
     */
    private final DataRequest2<ClassifyListEntity> request = new DataRequest2<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classify_list);
        setSlidrCanBack();
        categoryId = getIntent().getData() != null ? Integer.parseInt(getIntent().getData().getQueryParameter("category_id"))
                : getIntent().getIntExtra("category_id", 0);
        // Null when no search keyword is passed.
        keyword = getIntent().getStringExtra("kw");
        initToolbar((Toolbar) findViewById(R.id.toolbar), getIntent().getStringExtra("category_name"));
        RecyclerView rv = findViewById(R.id.rv_content);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        adapter = new ClassifyListAdapter(this, rv.getRecycledViewPool(), layoutManager, true);
        rv.setAdapter(adapter);
        adapter.setOnFooterActionListener(new ClassifyListAdapter.OnFooterActionListener() {
            @Override
            public void onFooterAction(int action) {
                // Only the 1106 retry action reloads; other footer actions are ignored here.
                if (action == 1106) {
                    adapter.setFooterState(1103);
                    loadData();
                }
            }
        });
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The next page starts only when scrolling stops, nothing is loading, the adapter
                // allows more and the last item is visible; example: with 21 items, a last visible
                // position of 20 gives 20+1 == 21.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && adapter.isLoadMore()
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    adapter.setFooterState(1103);
                    loadData();
                }
            }
        });
        mLoadingView.showLoading();
        loadData();
    }

    private void loadData() {
        loading = true;
        request.getClassifyList(categoryId, keyword, cursor, new ResultCallback2<ClassifyListEntity>() {
            @Override
            public void onSuccess(ClassifyListEntity response) {
                mLoadingView.dismissLoadingView();
                ClassifyListEntity.DataEntity data = response.getData();
                // cursor still holds the value just requested, so 0 here means this response is
                // the first page.
                if (cursor == 0) {
                    adapter.bindData(data);
                    if (getIntent().getStringExtra("category_name") == null) { // a link carries only the id
                        setToolbarTitle((Toolbar) findViewById(R.id.toolbar), data.getExt().category_name);
                    }
                } else {
                    adapter.appendItems(data.getFeed());
                }
                // A non-empty feed keeps "load more"; an empty later page shows "all loaded"; an
                // empty first page leaves the footer as bindData left it.
                if (data.getFeed() != null && data.getFeed().size() > 0) {
                    adapter.setFooterState(1104);
                } else if (cursor != 0) {
                    adapter.setFooterState(1105);
                }
                // Updated last so the branches above still see the requested cursor.
                cursor = data.getCursor();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // A first-page failure shows the full-screen error; a later failure only switches
                // the footer to retry.
                if (cursor == 0) {
                    mLoadingView.showFailed(code);
                } else {
                    adapter.setFooterState(1106);
                }
            }

            @Override
            public void onAfter() {
                loading = false;
            }
        });
    }
}
