/*
 * Shows one pai post and its replies through PaiReplyDelegateAdapter, fetching them page by page
 * from page 1. When scrolling stops on the last item, the next page loads, and the count of type
 * 123 feed items on each page decides whether more remain. The handler lets the adapter ask for a
 * retry (what 1) or focus the reply box (what 2052). A sent reply is appended to the adapter and
 * announced with ModuleUpdateEvent carrying the post id.
 */
package com.galraria.forum.activity.Pai;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.activity.Pai.adapter.PaiReplyDelegateAdapter;
import com.galraria.forum.api.HttpRequester;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galraria.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galraria.forum.entity.pai.newpai.PaiReplyResultEntity;
import com.galraria.forum.event.infoflow.ModuleUpdateEvent;
import com.squareup.okhttp.Request;

/**
 * 动态详情:正文、广告与回复(每页 10 条,滑到底读下一页);底部输入框发表回复
 */
public class PaiDetailActivity extends BaseActivity {

    private final HttpRequester<ModuleDataEntity> api = new HttpRequester<>();
    private PaiReplyDelegateAdapter adapter;
    private String id;
    /**
     * The page is incremented before each further request and never decremented, so a retry after
     * a failed page reloads that same page.
     */
    private int page = 1;
    /**
     * loading blocks a second scroll-triggered request while one is pending; hasMore is true only
     * when the last page held exactly 10 replies.
     */
    private boolean loading, hasMore;
    private EditText replyText;

    private final Handler handler = new Handler(msg -> {
        // 1: 底部"重试";2052: 还没有回复时点图标,去写第一条
        if (msg.what == 1) {
            loadData();
        } else if (msg.what == 2052) {
            replyText.requestFocus();
        }
        return true;
    });

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_detail);
        initToolbar(findViewById(R.id.toolbar), getString(R.string.pai_detail), getIntent().getBooleanExtra("isGoToMain", false));
        id = getIntent().getStringExtra("id");
        replyText = findViewById(R.id.et_reply);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PaiReplyDelegateAdapter(this, getSupportFragmentManager(), recyclerView.getRecycledViewPool(), layoutManager, true, handler);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // All four must hold: scrolling has stopped, the last adapter item is visible,
                // more pages are expected and no request is in flight.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1 && hasMore && !loading) {
                    page++;
                    loadData();
                }
            }
        });
        findViewById(R.id.btn_send).setOnClickListener(v -> reply());
        mLoadingView.showLoading();
        loadData();
    }

    private void loadData() {
        // Set before the request and cleared in onAfter below.
        loading = true;
        api.getPaiDetail(id, page, new ResultCallback2<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                // A non-zero ret shows the full failed state on any page, not only the first.
                if (response.getRet() != 0) {
                    mLoadingView.showFailed(true, response.getText());
                    return;
                }
                mLoadingView.dismissLoadingView();
                adapter.addModuleData(response.getData());
                // Only type 123 items count as replies. For example, a page with 10 of them sets
                // hasMore and footer 1, while 7 ends paging. The footer then shows 5 when the
                // adapter holds no reply ids at all, otherwise 2.
                int replies = 0;
                for (ModuleItemEntity item : response.getData().getFeed()) {
                    replies += item.getType() == 123 ? 1 : 0;
                }
                hasMore = replies == 10;
                adapter.setFooterState(hasMore ? 1 : adapter.getReplyIds().isEmpty() ? 5 : 2);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // Only the first page replaces the screen with a failed view; later pages set
                // footer 3, whose retry arrives as handler message 1.
                if (page == 1) {
                    mLoadingView.showFailed(code);
                } else {
                    adapter.setFooterState(3);
                }
            }

            @Override
            public void onAfter() {
                loading = false;
            }
        });
    }

    private void reply() {
        // id must parse as an int, or parseInt throws NumberFormatException before any request is
        // sent.
        new HttpRequester<PaiReplyResultEntity>().replyPai(Integer.parseInt(id), replyText.getText().toString(), new ResultCallback2<PaiReplyResultEntity>() {
            @Override
            public void onSuccess(PaiReplyResultEntity response) {
                if (response.getRet() != 0) {
                    Toast.makeText(mContext, response.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The box is cleared only after the server accepts the reply, so a failed send
                // keeps the text.
                replyText.setText("");
                adapter.addReply(response);
                // Once a reply exists the empty footer 5 no longer applies, so only 1 or 2 is
                // chosen.
                adapter.setFooterState(hasMore ? 1 : 2);
                MyApplication.getBus().post(new ModuleUpdateEvent(Integer.parseInt(id), response.getData()));
            }
        });
    }
}
