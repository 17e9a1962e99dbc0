/*
 * Lets a signed-in user pick the category to publish under. It fetches the category tree once and
 * shows it through SelectTypeAdapter. Tapping a category that has children opens
 * ClassifyChildActivity with them; a category without children is handed to
 * CategoryApi.requestCategory with its id and name. The click handler indexes into the same list
 * passed to the adapter, so the positions line up.
 */
package com.galraria.forum.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galraria.forum.R;
import com.galraria.forum.api.DataRequest2;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.classify.adapter.SelectTypeAdapter;
import com.galraria.forum.classify.api.CategoryApi;
import com.galraria.forum.classify.entity.CategoryDetailEntity;
import com.galraria.forum.classify.entity.RequestResultCallback;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.BaseResultEntity;
import com.galraria.forum.util.AppUtils;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 选择发布的分类(需登录):有子分类的打开二级分类列表,没有的直接打开发布页
 */
public class SelectClassifyActivity extends BaseActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_select);
        // Without login the screen closes before any listener is set or any request is sent.
        if (!AppUtils.checkLogin(this)) {
            finish();
            return;
        }
        setSlidrCanBack();
        ((TextView) findViewById(R.id.publish_forum_title)).setText("选择发布分类");
        // The commit button in this layout is not used here.
        findViewById(R.id.tv_forum_commit).setVisibility(View.GONE);
        findViewById(R.id.ll_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final RecyclerView list = findViewById(R.id.rv_select_content);
        list.setLayoutManager(new LinearLayoutManager(this));
        mLoadingView.showLoading();
        new DataRequest2<BaseResultEntity<List<CategoryDetailEntity>>>().getCategories(new ResultCallback2<BaseResultEntity<List<CategoryDetailEntity>>>() {
            @Override
            public void onSuccess(BaseResultEntity<List<CategoryDetailEntity>> response) {
                mLoadingView.dismissLoadingView();
                // The same list is passed to the adapter and read by the click listener, so a
                // click position indexes it directly.
                final List<CategoryDetailEntity> categories = response.getData();
                SelectTypeAdapter adapter = new SelectTypeAdapter(mContext, categories);
                adapter.setListener(new SelectTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        CategoryDetailEntity category = categories.get(position);
                        // A null or empty children list counts as having no children.
                        if (category.getChildren() != null && category.getChildren().size() > 0) {
                            // The children go to the child screen as the CHILD_DATA extra, with
                            // the parent's name as TITLE.
                            startActivity(new Intent(mContext, ClassifyChildActivity.class)
                                    .putExtra("TITLE", category.getName()).putExtra("CHILD_DATA", category.getChildren()));
                        } else {
                            // Integer.valueOf throws if the id is not numeric; the result callback
                            // does nothing.
                            CategoryApi.requestCategory(mContext, Integer.valueOf(category.getId()), category.getName(), new RequestResultCallback() {
                                @Override
                                public void result(int ret) {
                                }
                            });
                        }
                    }
                });
                list.setAdapter(adapter);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // On failure the loading view shows its error state for the code.
                mLoadingView.showFailed(code);
            }
        });
    }
}
