/*
 * Fetches the categories matching a keyword under a given category and lists them, so the user can
 * pick one and open SearchResultListActivity for it. init and onNewIntent both read category_id
 * and kw from the intent, then call initViews before loadData, since loadData needs the list view
 * and request object initViews sets up. A loading view covers the screen during the request;
 * success with categories installs a new adapter, a missing or empty list shows an empty view, and
 * a network error shows a failed view whose tap retries the same request.
 */
package com.galraria.forum.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.cyrofen.skinlibrary.helper.ConfigHelper;
import com.squareup.okhttp.Request;
import com.galraria.forum.R;
import com.galraria.forum.api.DataRequest2;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.base.adapter.BaseItemClickAdapter;
import com.galraria.forum.classify.adapter.CategoryAdapter;
import com.galraria.forum.classify.entity.SearchCategoriesEntity;
import com.galraria.forum.classify.entity.SearchResultEntity;
import com.galraria.forum.config.ResultCallback2;

import java.util.List;

/**
 * Description:显示孩子分类
 */

public class SearchChildClassifyActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * From "category_id", default 0; sent to the server as text, e.g. 12 becomes "12".
     */
    private int categoryId;
    private String keyword;
    private CategoryAdapter categoryAdapter;
    private DataRequest2<SearchResultEntity> searchApi;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_classify);
        setSlidrCanBack();
        if (getIntent() != null) {
            categoryId = getIntent().getIntExtra("category_id", 0);
            keyword = getIntent().getStringExtra("kw");
        }

        initViews();
        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A new intent replaces both values and reloads, so the list shows the new keyword's
            // categories.
            categoryId = intent.getIntExtra("category_id", 0);
            keyword = intent.getStringExtra("kw");
        }
        initViews();
        loadData();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        initToolbar(toolbar, "选择发布分类");
        // A new request object is made on every initViews call, including each one from
        // onNewIntent.
        searchApi = new DataRequest2<>();
    }

    private void loadData() {
        mLoadingView.showLoading(true);
        searchApi.searchResult(String.valueOf(categoryId), keyword, new ResultCallback2<SearchResultEntity>() {
            @Override
            public void onSuccess(SearchResultEntity response) {
                handleResult(response);
            }

            public void handleResult(SearchResultEntity result) {
                super.onSuccess(result);
                mLoadingView.dismissLoadingView();
                if (result.getRet() == 0) {
                    if (result.getData() != null) {
                        final List<SearchCategoriesEntity> categories = result.getData().getCategories();
                        // A null data object and a null or empty category list both end in the
                        // same empty view.
                        if (categories != null && categories.size() > 0) {
                            // Adapter and layout manager are rebuilt on each successful load,
                            // replacing any earlier list.
                            categoryAdapter = new CategoryAdapter(R.layout.item_search_classify, categories);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(categoryAdapter);
                            categoryAdapter.setOnItemClickListener(new BaseItemClickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    SearchCategoriesEntity categoryEntity = (SearchCategoriesEntity) categoryAdapter.getData().get(position);
                                    Intent intent = new Intent(mContext, SearchResultListActivity.class);
                                    intent.putExtra("category_id", categoryEntity.getId());
                                    intent.putExtra("kw", keyword);
                                    intent.putExtra("category_name", categoryEntity.getName());
                                    intent.putExtra("search_total", categoryEntity.getTotal());
                                    // has_children depends on the size of the whole result, not on
                                    // the tapped row: with 3 categories it is true, with 1 it is
                                    // false.
                                    intent.putExtra("has_children", categories.size() > 1);
                                    mContext.startActivity(intent);
                                }
                            });
                        } else {
                            mLoadingView.showEmpty(ConfigHelper.getEmptyDrawable(mContext), getResources().getString(R.string.search_empty), true);
                        }
                    } else {
                        mLoadingView.showEmpty(ConfigHelper.getEmptyDrawable(mContext), getResources().getString(R.string.search_empty), true);
                    }
                }

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                // Tapping the failed view calls loadData again with the current categoryId and
                // keyword.
                mLoadingView.showFailed(errorCode);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });

            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onInitData() {

    }

}
