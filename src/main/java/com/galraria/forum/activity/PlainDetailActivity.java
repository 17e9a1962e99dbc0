/*
 * Base screen with a toolbar and one ListView. init wires the views and reads isGoToMain; a
 * subclass then starts a request with api and a Shown callback. Shown drives the loading view and
 * passes the payload of a ret 0 response to onData, which fills the screen through show, or
 * through host to swap the list for a Fragment.
 */
package com.galraria.forum.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.R;
import com.galraria.forum.api.ApiRequest;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.BaseResultEntity;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 只显示一项内容的界面:工具栏标题加一列文字;请求的结果经 {@link Shown} 交给 onData
 */
public abstract class PlainDetailActivity extends BaseActivity {

    /**
     * One request object per screen, typed to a raw Object payload so subclasses cast it
     * themselves.
     */
    protected final ApiRequest<BaseResultEntity<Object>> api = new ApiRequest<>();
    protected ListView listView;
    private Toolbar toolbar;
    /**
     * Chooses where back leads: true returns to the main screen instead of just closing this one.
     */
    private boolean goToMain;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plain_detail);
        toolbar = findViewById(R.id.toolbar);
        listView = findViewById(R.id.list);
        goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        initToolbar(toolbar, "", goToMain);
    }

    /** 请求成功时的数据:JSONObject 或 JSONArray */
    protected void onData(Object data) {
    }

    /**
     * Needs init to have run first, since toolbar is assigned there.
     */
    protected void show(String title, List<String> rows) {
        toolbar.setTitle(title);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /** 以一个 Fragment 代替列表 */
    protected void host(String title, Fragment fragment) {
        toolbar.setTitle(title);
        listView.setVisibility(View.GONE);
        loadRootFragment(R.id.ll_plain, fragment);
    }

    /** 每行取各键的值,以空格相连 */
    protected static List<String> rows(Object list, String... keys) {
        List<String> rows = new ArrayList<>();
        // list must be a JSONArray of JSONObjects, or the casts throw ClassCastException.
        for (Object o : (JSONArray) list) {
            StringBuilder row = new StringBuilder();
            for (String k : keys) {
                // The two-space gap is added only when the row already has text: keys name and
                // time on {name:a, time:b} give "a  b", but an empty name gives just "b".
                row.append(row.length() > 0 ? "  " : "").append(((JSONObject) o).getString(k));
            }
            rows.add(row.toString());
        }
        return rows;
    }

    @Override
    public void onBackPressed() {
        if (goToMain) {
            backToMain();
        } else {
            finish();
        }
    }

    public class Shown extends ResultCallback2<BaseResultEntity<Object>> {
        @Override
        public void onBefore(Request request) {
            mLoadingView.showLoading();
        }

        @Override
        public void onSuccess(BaseResultEntity<Object> response) {
            // A non-zero ret shows the response text as a failure, and onData is not called.
            if (response.getRet() != 0) {
                mLoadingView.showFailed(true, response.getText());
                return;
            }
            mLoadingView.dismissLoadingView();
            onData(response.getData());
        }

        @Override
        public void onError(Request request, Exception e, int code) {
            mLoadingView.showFailed(code);
        }
    }
}
