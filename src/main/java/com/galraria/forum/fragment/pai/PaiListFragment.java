/*
 * Base list page. init calls loadData, loadData hands a callback to the subclass's request, and
 * that callback turns the returned JSON array into text rows for a plain ListView. pause only sets
 * a flag that drops a later successful result. loadData clears the flag, so calling loadData again
 * resumes showing results.
 */
package com.galraria.forum.fragment.pai;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.R;
import com.galraria.forum.api.HttpRequester;
import com.galraria.forum.base.BaseFragment2;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.BaseResultEntity;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近与好友推荐的一页:从服务器读一列,每行取 keys 各键的值;pause 之后还没回来的结果不再显示
 */
public abstract class PaiListFragment extends BaseFragment2 {

    /**
     * Shared with subclasses, which call it from request.
     */
    protected final HttpRequester<BaseResultEntity<JSONArray>> api = new HttpRequester<>();
    private boolean paused;

    /** 发出本页的请求 */
    protected abstract void request(ResultCallback2<BaseResultEntity<JSONArray>> callback);

    protected abstract String[] keys();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_list;
    }

    @Override
    protected void init() {
        loadData();
    }

    public void loadData() {
        paused = false;
        request(new ResultCallback2<BaseResultEntity<JSONArray>>() {
            @Override
            public void onBefore(Request request) {
                loadingView.showLoading();
            }

            @Override
            public void onSuccess(BaseResultEntity<JSONArray> response) {
                // Only success is dropped while paused; errors still show the failure view.
                if (paused) {
                    return;
                }
                if (response.getRet() != 0) {
                    loadingView.showFailed(true, response.getText());
                    return;
                }
                loadingView.dismissLoadingView();
                List<String> rows = new ArrayList<>();
                // Each element must be a JSON object, since it is cast without a check.
                for (Object o : response.getData()) {
                    StringBuilder row = new StringBuilder();
                    for (String k : keys()) {
                        // Values are joined by two spaces: keys nickname and distance with u1 and
                        // 300m give "u1  300m". If the first value is empty, no separator is added
                        // before the next one.
                        row.append(row.length() > 0 ? "  " : "").append(((JSONObject) o).getString(k));
                    }
                    rows.add(row.toString());
                }
                ((ListView) getRootView().findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                loadingView.showFailed(code);
            }
        });
    }

    public void pause() {
        paused = true;
    }
}
