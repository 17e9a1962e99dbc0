/*
 * Keeps all loaded posts in one feed object whose head list grows page by page, and rebinds the
 * InfoFlowAdapter to that same object after every change. Each load goes through load, which marks
 * loading, and then show, which replaces or appends posts and records page and hasMore. The scroll
 * listener, the refresh and sort events for this position, and any theme-type event all lead into
 * load. Every finished request posts ForumPlateRefreshFinishEvent on the bus.
 */
package com.galraria.forum.fragment.forum;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.api.ForumListApi;
import com.galraria.forum.base.BaseFragment;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galraria.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galraria.forum.event.forum.ForumPlateFeedEvent;
import com.galraria.forum.event.forum.ForumPlateRefreshEvent;
import com.galraria.forum.event.forum.ForumPlateRefreshFinishEvent;
import com.galraria.forum.event.forum.ForumPlateSortEvent;
import com.galraria.forum.event.forum.ThemeTypeSelectedEvent;
import com.galraria.forum.fragment.adapter.InfoFlowAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块的一个标签页:帖子列表。第 0 页的首屏由版块页面经 ForumPlateFeedEvent 交来(可能早于本页视图建好,
 * 所以一创建就订阅),其它页自己加载;滑到底加载下一页,随主题分类、本页排序和下拉刷新重新从第 1 页加载。
 * 标签号随请求的 orderby 发出。
 */
public class ForumPlateChildFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private VirtualLayoutManager layoutManager;
    private InfoFlowAdapter adapter;
    /**
     * Bound to the adapter by reference. Its head list is created in the constructor, before the
     * bus registration, so it exists before any event can arrive.
     */
    private final ModuleDataEntity.DataEntity feed = new ModuleDataEntity.DataEntity();
    private final ForumListApi<ModuleDataEntity> request = new ForumListApi<>();
    private String fid;
    /**
     * page is the last page shown, so the next scroll load asks for page + 1. sortId stays 0 until
     * a sort event for this position arrives.
     */
    private int position, typeId, tabId, sortId, page;
    /**
     * hasMore starts false, so no scroll paging happens until a first non-empty page arrives.
     */
    private boolean loading, hasMore;

    public ForumPlateChildFragment() {
        feed.head = new ArrayList<>();
        // An early feed event finds adapter still null, so show only fills feed, and initData
        // binds that filled feed later.
        MyApplication.getBus().register(this);
    }

    public static ForumPlateChildFragment newInstance(String fid, int position, int typeId, int tabId) {
        Bundle args = new Bundle();
        args.putString("fid", fid);
        args.putInt("position", position);
        args.putInt("typeid", typeId);
        args.putInt("tab_id", tabId);
        ForumPlateChildFragment fragment = new ForumPlateChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_content;
    }

    @Override
    protected void initData() {
        fid = getArguments().getString("fid");
        position = getArguments().getInt("position");
        typeId = getArguments().getInt("typeid");
        tabId = getArguments().getInt("tab_id");
        recyclerView = (RecyclerView) getRootView().findViewById(R.id.rv_content);
        layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new InfoFlowAdapter(context, recyclerView.getRecycledViewPool(), layoutManager, true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // 最后一项露出来就接着加载下一页
                if (!loading && hasMore && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    // Example: with page 2 shown, this requests page 3. Because load sets loading,
                    // further scroll events ignore the bottom until the request ends.
                    load(page + 1);
                }
            }
        });
        // 第 0 页的首屏随版块数据一起来
        if (position > 0) {
            statusView.showLoading();
            load(1);
        } else {
            adapter.bindData(feed);
        }
    }

    private void load(final int newPage) {
        // Cleared again in onAfter; while it is true, the scroll listener starts no further load.
        loading = true;
        request.requestPlateData(newPage, typeId, fid, sortId, tabId, null, new ResultCallback2<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity entity) {
                // ret 0 shows the page. Otherwise only page 1 shows the failure view, so a failing
                // later page leaves the list and hasMore as they were.
                if (entity.getRet() == 0) {
                    statusView.dismissLoadingView();
                    show(entity.getData().getFeed(), newPage);
                } else if (newPage == 1) {
                    statusView.showFailed(entity.getRet());
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                if (newPage == 1) {
                    statusView.showFailed(code);
                }
            }

            @Override
            public void onAfter() {
                loading = false;
                // Posted after every load, including scroll loads of later pages.
                MyApplication.getBus().post(new ForumPlateRefreshFinishEvent());
            }
        });
    }

    private void show(List<ModuleItemEntity> items, int newPage) {
        // Page 1 replaces the list and any other page appends: 10 posts on page 1 then 10 on page
        // 2 leave 20 in head. An empty page sets hasMore to false and stops scroll paging.
        if (newPage == 1) {
            feed.head.clear();
        }
        feed.head.addAll(items);
        page = newPage;
        hasMore = !items.isEmpty();
        // adapter is null when a feed event arrives before initData.
        if (adapter != null) {
            adapter.bindData(feed);
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void onEvent(ForumPlateFeedEvent event) {
        // Reads the position from the arguments because the position field is set only in
        // initData, which may not have run yet.
        if (event.getPosition() == getArguments().getInt("position")) {
            show(event.getFeedList(), 1);
        }
    }

    public void onEvent(ForumPlateRefreshEvent event) {
        // Ignored until initData has created the adapter.
        if (event.getPosition() == position && adapter != null) {
            load(1);
        }
    }

    public void onEvent(ForumPlateSortEvent event) {
        if (event.getPosition() == position && adapter != null) {
            // The new sort id is also used for every later page of this tab.
            sortId = event.getSortId();
            load(1);
        }
    }

    public void onEvent(ThemeTypeSelectedEvent event) {
        // There is no position check, so every tab takes the new type and reloads from page 1.
        typeId = event.getTypeId();
        if (adapter != null) {
            load(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
