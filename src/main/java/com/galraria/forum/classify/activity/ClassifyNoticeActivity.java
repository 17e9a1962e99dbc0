/*
 * Lists the signed-in user's classify notices in ClassifyNoticeAdapter, loaded in one request with
 * no cursor or paging. A successful load appends the returned list and marks the footer as all
 * loaded. A failed load sets the footer to retry. The Handler takes any message as a retry: it
 * uses msg.what as the footer state and calls loadData again.
 */
package com.galraria.forum.classify.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.galraria.forum.R;
import com.galraria.forum.api.DataRequest2;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.classify.adapter.ClassifyNoticeAdapter;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.BaseResultEntity;
import com.galraria.forum.entity.chat.ClassifyNoticeEntity;
import com.galraria.forum.util.AppUtils;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 分类信息通知(链接 galraria://classifynotice,消息页的入口;需登录);加载失败时底部点重试再加载
 */
public class ClassifyNoticeActivity extends BaseActivity {

    private ClassifyNoticeAdapter adapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_classify);
        // Login is checked after setContentView; when it fails, the activity finishes before any
        // list or request is set up.
        if (!AppUtils.checkLogin(this)) {
            finish();
            return;
        }
        setSlidrCanBack();
        initToolbar((Toolbar) findViewById(R.id.toolbar), "分类信息通知");
        RecyclerView rv = findViewById(R.id.rv_content);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ClassifyNoticeAdapter(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // msg.what becomes the footer state, so a 1103 message, as the retry tap in
                // BaseViewHolder.bindFooter sends, shows loading before the reload.
                adapter.setFooterState(msg.what);
                loadData();
            }
        });
        rv.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        new DataRequest2<BaseResultEntity<List<ClassifyNoticeEntity>>>().getNotices(new ResultCallback2<BaseResultEntity<List<ClassifyNoticeEntity>>>() {
            @Override
            public void onSuccess(BaseResultEntity<List<ClassifyNoticeEntity>> response) {
                // Appends to whatever the adapter already holds.
                adapter.addData(response.getData());
                // With no cursor kept, a single success ends loading.
                adapter.setFooterState(1105);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                adapter.setFooterState(1106);
            }
        });
    }
}
