/*
 * Shows the categories that match a search keyword under the category id given by the launching
 * intent, and sends a tap on a category to the next screen. init reads the intent extras, then
 * runs initViews before loadCategories, because the request object and list view that initViews
 * sets up are used by the request and its callback. loadCategories shows a loading state and asks
 * DataRequest2 for categories. On success it fills the RecyclerView through CategoryAdapter, with
 * a header showing the total; on error it shows a failure view whose click repeats the request.
 */
package com.galraria.forum.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrofen.skinlibrary.helper.ConfigHelper;
import com.squareup.okhttp.Request;
import com.galraria.forum.R;
import com.galraria.forum.api.DataRequest2;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.base.adapter.BaseItemClickAdapter;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.classify.adapter.CategoryAdapter;
import com.galraria.forum.classify.entity.SearchCategoriesEntity;
import com.galraria.forum.classify.entity.SearchResultEntity;

import java.text.DecimalFormat;
import java.util.List;

public class SearchClassifyActivity extends BaseActivity {

    /**
     * Filled from the intent extras in init; stays 0 when "category_id" is missing and is sent to
     * the request as a string.
     */
    private int categoryId;
    private String keyword;
    /**
     * Chooses which screen a tapped category without children opens: a search result list when
     * true, a classify list when false.
     */
    private boolean fromHome;
    private DataRequest2<SearchResultEntity> dataRequest;
    private RecyclerView contentList;
    private CategoryAdapter categoryAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_classify);
        setSlidrCanBack();
        // With no intent, the fields keep their defaults (0, null, false) and the request still
        // runs with them.
        if (getIntent() != null) {
            categoryId = getIntent().getIntExtra("category_id", 0);
            keyword = getIntent().getStringExtra("kw");
            fromHome = getIntent().getBooleanExtra("home", false);
        }
        initViews();
        loadCategories();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        contentList = (RecyclerView) findViewById(R.id.rv_content);
        initToolbar(toolbar, "请选择分类");
        dataRequest = new DataRequest2<>();
    }

    private void loadCategories() {
        // The loading view stays up until handleResult dismisses it or onError replaces it with
        // the failed view.
        mLoadingView.showLoading(true);
        dataRequest.searchCategories(String.valueOf(categoryId), keyword, new ResultCallback2<SearchResultEntity>() {
            @Override
            public void onSuccess(SearchResultEntity response) {
                handleResult(response);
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
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                mLoadingView.showFailed(errorCode);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retrying calls loadCategories again, which shows loading once more and
                        // reuses the same categoryId and keyword.
                        loadCategories();
                    }
                });
            }

            public void handleResult(SearchResultEntity response) {
                // handleResult is reached from onSuccess and calls super.onSuccess itself, so the
                // base callback's success handling still runs.
                super.onSuccess(response);
                mLoadingView.dismissLoadingView();
                // Only ret 0 fills or empties the list; for any other value the loading view has
                // already been dismissed and nothing further is shown.
                if (0 == response.getRet()) {
                    if (response.getData() != null) {
                        final List<SearchCategoriesEntity> categories = response.getData().getCategories();
                        if (categories != null && categories.size() > 0) {
                            // A new adapter and layout manager are built on each successful load,
                            // so a retried load replaces the previous list.
                            categoryAdapter = new CategoryAdapter(R.layout.item_search_classify, categories);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                            contentList.setLayoutManager(mLayoutManager);
                            contentList.setAdapter(categoryAdapter);
                            categoryAdapter.addHeaderView(createHeaderView(response.getData().getTotal()));
                            categoryAdapter.setOnItemClickListener(new BaseItemClickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View v, int position) {
                                    SearchCategoriesEntity categoriesEntity = (SearchCategoriesEntity) categoryAdapter.getData().get(position);
                                    // Categories with children open the sub-category list; leaves open a result list
                                    if (categoriesEntity.isHasChildren()) {
                                        Intent intent = new Intent(mContext, SearchChildClassifyActivity.class);
                                        intent.putExtra("category_id", categoriesEntity.getId());
                                        intent.putExtra("kw", keyword);
                                        mContext.startActivity(intent);
                                    } else {
                                        if (fromHome) {
                                            Intent intent = new Intent(mContext, SearchResultListActivity.class);
                                            intent.putExtra("category_id", categoriesEntity.getId());
                                            intent.putExtra("kw", keyword);
                                            intent.putExtra("category_name", categoriesEntity.getName());
                                            intent.putExtra("search_total", categoriesEntity.getTotal());
                                            // This flag reports whether the search returned more
                                            // than one category, not whether the tapped one has
                                            // children: three categories give true, a single
                                            // category gives false.
                                            intent.putExtra("has_children", categories.size() > 1);
                                            mContext.startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(mContext, ClassifyListActivity.class);
                                            intent.putExtra("category_id", categoriesEntity.getId());
                                            intent.putExtra("kw", keyword);
                                            mContext.startActivity(intent);
                                        }
                                    }
                                }
                            });
                        } else {
                            // An empty or null category list and null data both lead to the same
                            // empty view with the search_empty text.
                            mLoadingView.showEmpty(ConfigHelper.getEmptyDrawable(mContext), getResources().getString(R.string.search_empty), true);
                        }
                    } else {
                        mLoadingView.showEmpty(ConfigHelper.getEmptyDrawable(mContext), getResources().getString(R.string.search_empty), true);
                    }
                }
            }
        });
    }

    /**
     * Nothing is loaded here; loading is started from init.
     */
    @Override
    protected void onInitData() {

    }

    @Override
    public void onBackPressed() {
        // Closes the activity with finish and does not call super.onBackPressed.
        finish();
    }

    private View createHeaderView(int total) {
        // The list's parent is passed only so the header gets layout params; attachToRoot is false
        // because the adapter adds the header itself.
        View header = LayoutInflater.from(mContext).inflate(R.layout.item_search_classify_header, (ViewGroup) contentList.getParent(), false);
        TextView tv_total = (TextView) header.findViewById(R.id.tv_total);
        // The pattern groups digits in threes, so a total of 1234567 becomes "1,234,567" and 0
        // becomes "0"; the separator comes from the default locale.
        DecimalFormat df = new DecimalFormat("###,###");
        String result = df.format(total);
        tv_total.setText(getResources().getString(R.string.classify_total, result));
        return header;
    }
}
