/*
 * Keeps one growing list of items for a topic tag and rebinds the whole list to the adapter after
 * each page. The first page comes either through setData from outside or through load(1) on first
 * visibility; the scroll listener fetches later pages and add appends them. page, cursor, loading
 * and hasMore are shared between the listener and the callbacks. The cursor from each response is
 * sent with the next request, and loading keeps a second request from starting while one is
 * pending.
 */
package com.galraria.forum.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galraria.forum.R;
import com.galraria.forum.api.ActivityListApi;
import com.galraria.forum.base.BaseFragment3;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.home.HomeSpecialTopicEntity;
import com.galraria.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galraria.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galraria.forum.fragment.adapter.InfoFlowAdapter;
import com.galraria.forum.wedgit.scrollablelayoutlib.helper.ScrollableContainer;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题一个标签下的列表。首个标签的第一页由专题页面经 setData 交来;其它标签(selfLoad)第一次可见时
 * 自己加载。滑到底按 last_time 接着加载下一页。
 */
public class HomeTopicFragment extends BaseFragment3 implements ScrollableContainer {

    private RecyclerView recyclerView;
    private VirtualLayoutManager layoutManager;
    private InfoFlowAdapter adapter;
    /**
     * The single container handed to the adapter; its head list accumulates every loaded item.
     */
    private final ModuleDataEntity.DataEntity list = new ModuleDataEntity.DataEntity();
    private final ActivityListApi<HomeSpecialTopicEntity> request = new ActivityListApi<>();
    /**
     * page is the last page shown; cursor is the last_time of the latest response, sent with any
     * page after the first.
     */
    private int page = 1, cursor;
    /**
     * loading is true while a request is pending; hasMore goes false once a page comes back empty.
     */
    private boolean loading, hasMore;

    /**
     * Stores sid, tag_id and self_load as arguments, which load and onLazyLoad read back.
     */
    public static HomeTopicFragment newInstance(int colId, int sid, int tagId, boolean selfLoad) {
        Bundle args = new Bundle();
        args.putInt("sid", sid);
        args.putInt("tag_id", tagId);
        args.putBoolean("self_load", selfLoad);
        HomeTopicFragment fragment = new HomeTopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_content;
    }

    @Override
    protected void initView() {
        // head must exist before setData or add runs, since both write into it.
        list.head = new ArrayList<>();
        // The recycler is found as a sibling of the base class's empty view in the shared layout.
        recyclerView = (RecyclerView) ((View) emptyView.getParent()).findViewById(R.id.rv_content);
        layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new InfoFlowAdapter(context, recyclerView.getRecycledViewPool(), layoutManager, true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Fires when the last item is on screen, for example at 20 items when position 19
                // becomes visible. loading stops further scroll events from repeating the call
                // while that page is pending, and hasMore stops them after an empty page.
                if (!loading && hasMore && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    load(page + 1);
                }
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        // Tags without self_load wait for setData instead of fetching.
        if (getArguments().getBoolean("self_load")) {
            emptyView.showLoading();
            load(1);
        }
    }

    private void load(final int newPage) {
        loading = true;
        // The first page always sends cursor 0, so a retry starts over regardless of what was
        // loaded.
        request.getSpecialTopicData(getArguments().getInt("sid"), getArguments().getInt("tag_id"), newPage, newPage == 1 ? 0 : cursor, new ResultCallback2<HomeSpecialTopicEntity>() {
            @Override
            public void onSuccess(HomeSpecialTopicEntity response) {
                emptyView.dismissLoadingView();
                // A non-zero ret only hides the loading view; the list and page stay as they were.
                if (response.getRet() == 0 && newPage == 1) {
                    setData(response.getData().getLast_time(), response.getData().getList());
                } else if (response.getRet() == 0) {
                    // page advances only when a later page arrives, so a failed page is requested
                    // again on the next scroll.
                    page = newPage;
                    add(response.getData().getLast_time(), response.getData().getList());
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // Only a failed first page shows the failed view, with a tap that retries page 1;
                // later failures are silent.
                if (newPage == 1) {
                    emptyView.showFailed(false, code);
                    emptyView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emptyView.showLoading();
                            load(1);
                        }
                    });
                }
            }

            @Override
            public void onAfter() {
                // Cleared after success or error alike, which reopens scroll loading.
                loading = false;
            }
        });
    }

    /**
     * 第 1 页:替换列表
     */
    public void setData(int lastTime, List<ModuleItemEntity> items) {
        // Resetting page to 1 makes the next scroll request page 2 with the cursor that add
        // stores.
        page = 1;
        list.head.clear();
        add(lastTime, items);
    }

    private void add(int lastTime, List<ModuleItemEntity> items) {
        // Example: a page of 10 items stores its last_time as the next cursor and keeps hasMore
        // true, while a page of 0 items sets hasMore false, so scrolling stops loading. The whole
        // list is rebound, not just the new items.
        list.head.addAll(items);
        cursor = lastTime;
        hasMore = !items.isEmpty();
        adapter.bindData(list);
    }

    @Override
    public View getScrollableView() {
        // The enclosing scrollable layout scrolls this recycler when the tag is shown.
        return recyclerView;
    }
}
