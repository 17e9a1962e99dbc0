/*
 * Lists the child categories handed over by the launching screen and sends a category request when
 * one is tapped. init reads the title and list from the intent, gives the list to a
 * SelectTypeAdapter, and installs the click handler. The click handler reads the same list by
 * position. On each accepted tap the handler shows a shared spinner dialog and calls
 * CategoryApi.requestCategory with the entry's id and name. The request's callback closes the
 * dialog. The screen registers with ActivityStack in init and leaves it in onDestroy.
 */
package com.galraria.forum.classify.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galraria.forum.R;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.classify.adapter.SelectTypeAdapter;
import com.galraria.forum.classify.api.CategoryApi;
import com.galraria.forum.classify.entity.CategoryDetailEntity;
import com.galraria.forum.classify.entity.RequestResultCallback;
import com.galraria.forum.util.ActivityStack;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.StringUtils;

import java.util.ArrayList;

/**
 * 二级分类列表页面
 */
public class ClassifyChildActivity extends BaseActivity {

    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_select_content)
    RecyclerView rv_select_content;
    @BindView(R.id.ll_finish)
    LinearLayout ll_finish;
    @BindView(R.id.publish_forum_title)
    TextView publish_forum_title;
    @BindView(R.id.tv_forum_commit)
    TextView tv_forum_commit;
    /**
     * Set once from the intent in init. The adapter and the click handler both index this same
     * list, so a tapped position maps straight to its entry.
     */
    private ArrayList<CategoryDetailEntity> categoryList;
    private ProgressDialog progressDialog;

    @Override
    protected void onInitData() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_select);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false); // the layout's own title shows the category
        ActivityStack.getInstance().pushActivity(this);
        tv_forum_commit.setVisibility(View.GONE);//隐藏下一步
        // Zero absolute insets let the title layout start at the toolbar's edges instead of after
        // the default content inset.
        toolbar.setContentInsetsAbsolute(0, 0);
        // Reads the title and the child list sent by the launching screen under the keys TITLE and
        // CHILD_DATA.
        if (getIntent() != null) {
            String title = getIntent().getStringExtra("TITLE");
            publish_forum_title.setText(title);
            categoryList = (ArrayList<CategoryDetailEntity>) getIntent().getSerializableExtra("CHILD_DATA");
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_select_content.setLayoutManager(manager);
        SelectTypeAdapter adapter = new SelectTypeAdapter(this, categoryList);
        rv_select_content.setAdapter(adapter);
        adapter.setListener(new SelectTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {//item点击事件监听
                // A tap that AppUtils.isFastClick reports as fast is ignored before any dialog is
                // shown or request is sent.
                if (AppUtils.isFastClick()) {
                    return;
                }
                // The dialog is built on the first tap and reused, so later taps only reset its
                // style and message before showing it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(mContext);
                }
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage("加载中...");
                progressDialog.show();
                CategoryDetailEntity data = categoryList.get(position);
                int id = 0;
                // An empty id sends 0. Otherwise the id string is parsed as an int, so "12" sends
                // 12.
                if (!StringUtils.isEmpty(data.getId())) {
                    id = Integer.valueOf(data.getId());
                }
                CategoryApi.requestCategory(mContext, id, data.getName(), new RequestResultCallback() {
                    @Override
                    public void result(int ret) {
                        // The dialog is closed whatever ret the request reports; the result code
                        // is not checked here.
                        progressDialog.dismiss();
                    }
                });
            }

        });
        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls resetFastClick each time the screen resumes, pairing with the isFastClick check in
        // the item handler.
        AppUtils.resetFastClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with pushActivity in init so the stack does not hold a finished activity.
        ActivityStack.getInstance().popActivity(this);
    }
}
