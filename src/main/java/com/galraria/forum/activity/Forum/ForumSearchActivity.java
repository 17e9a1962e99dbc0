/*
 * Searches threads by keyword when the keyboard's search action is pressed, and shows the results
 * in a ForumHomePlateAdapter. Each search clears the list and tags its request with a sequence
 * number. A response from an older search is dropped, so only the latest search fills the list.
 * The footer is set to state 2 after results arrive and to state 3 on failure.
 */
package com.galraria.forum.activity.Forum;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galraria.forum.R;
import com.galraria.forum.api.ApiRequest;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.forum.ResultForumPlateEntity;
import com.galraria.forum.fragment.adapter.ForumHomePlateAdapter;
import com.squareup.okhttp.Request;

/**
 * 搜索页:顶部栏搜索框打开,键盘的搜索键按关键词搜帖子(标题与内容),结果一行一帖,点击打开帖子
 */
public class ForumSearchActivity extends BaseActivity {

    private EditText et_search;
    private RecyclerView rv_content;
    private ForumHomePlateAdapter adapter;
    private final ApiRequest<ResultForumPlateEntity> request = new ApiRequest<>();
    /**
     * Increased once per search that passes the empty check. Callbacks compare their captured
     * value against it.
     */
    private int searchSeq;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_search);
        setSlidrCanBack();
        et_search = findViewById(R.id.et_search);
        rv_content = findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.setAdapter(adapter = new ForumHomePlateAdapter(this, null));
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(et_search.getText().toString().trim());
                }
                // Returning false lets the editor also do its default handling of the action.
                return false;
            }
        });
    }

    private void search(String kw) {
        // A keyword that is blank after trimming shows a hint and leaves the current list
        // untouched.
        if (kw.isEmpty()) {
            Toast.makeText(mContext, "请输入搜索内容……", Toast.LENGTH_SHORT).show();
            return;
        }
        dismissKeyboard();
        rv_content.setVisibility(View.VISIBLE);
        adapter.resetData();
        // Example: searching "a" gets seq 1, then searching "b" gets seq 2. If the response for
        // "a" arrives later, 1 != 2 and it is ignored.
        final int seq = ++searchSeq;
        request.searchThreads(kw, new ResultCallback2<ResultForumPlateEntity>() {
            @Override
            public void onSuccess(ResultForumPlateEntity result) {
                if (seq != searchSeq) {
                    return;
                }
                // A non-zero ret shows the server's text and sets the failure footer; nothing is
                // added.
                if (result.getRet() != 0) {
                    Toast.makeText(mContext, result.getText(), Toast.LENGTH_SHORT).show();
                    adapter.setFooterState(3);
                    return;
                }
                adapter.addData(result.getData());
                adapter.setFooterState(2);
                // An empty result still sets footer 2, and a "nothing found" toast is shown as
                // well.
                if (result.getData().isEmpty()) {
                    Toast.makeText(mContext, "没有找到相关帖子", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                if (seq != searchSeq) {
                    return;
                }
                Toast.makeText(mContext, R.string.http_request_failed, Toast.LENGTH_SHORT).show();
                adapter.setFooterState(3);
            }
        });
    }
}
