/*
 * Shows a two-column staggered grid of short videos, fetched page by page through DataRequest3.
 * The list type, user id and tag come from the fragment arguments that newInstance sets. init
 * wires pull-to-refresh to refresh, and wires the footer retry and the scroll-to-bottom listener
 * to load(page + 1); refresh also runs the first time the page is seen. load is the only path to
 * the server: it sets loading and the footer state, then on success replaces or appends videos,
 * advances page and decides hasMore. A red_point of 1 in a response is posted on the app bus with
 * this fragment's tag.
 */
package com.galraria.forum.fragment.pai;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.api.DataRequest3;
import com.galraria.forum.base.BaseFragment2;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.infoflowmodule.ShortVideoListEntity;
import com.galraria.forum.event.ShortVideoRedPointEvent;
import com.galraria.forum.fragment.adapter.ShortVideoAdapter;
import com.galraria.forum.util.StaticUtil;
import com.squareup.okhttp.Request;

/**
 * 短视频瀑布流(两列):按页加载,下拉刷新,滑到底加载下一页;推荐页带回关注页的红点,按 tag 发给所在的 ShortVideoFragment
 */
public class ShortVideoListFragment extends BaseFragment2 {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ShortVideoAdapter adapter;
    private final DataRequest3<ShortVideoListEntity> request = new DataRequest3<>();
    private StaticUtil.ShortVideoListFragment.LIST_TYPE type;
    /**
     * Last page loaded successfully. It changes only in onSuccess and in refresh, so a failed
     * request leaves it where it was and the next load asks for the same page again.
     */
    private int page = 1;
    /**
     * loading blocks a second request while one is out; hasMore turns false once a page comes back
     * empty.
     */
    private boolean loading, hasMore = true;

    public static ShortVideoListFragment newInstance(StaticUtil.ShortVideoListFragment.LIST_TYPE type, String userId, String tag) {
        ShortVideoListFragment fragment = new ShortVideoListFragment();
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        args.putString("uid", userId);
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_short_video_list;
    }

    @Override
    protected void init() {
        type = (StaticUtil.ShortVideoListFragment.LIST_TYPE) getArguments().getSerializable("type");
        swipeRefreshLayout = getContentView().findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this::refresh);
        adapter = new ShortVideoAdapter(context);
        adapter.setShowVideoTime(true);
        adapter.setRetryListener(() -> load(page + 1));
        RecyclerView recyclerView = getContentView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // canScrollVertically(1) is false once the grid is at its bottom; without the
                // loading check, every further scroll event there would send another request for
                // the same page.
                if (!loading && hasMore && !rv.canScrollVertically(1)) {
                    load(page + 1);
                }
            }
        });
    }

    /** Loads when the page is first seen: the follow page's first load marks its videos read, which the red point is about. */
    @Override
    public void onFirstUserVisible() {
        refresh();
    }

    public void refresh() {
        // Set to 0 so that if the first page fails, the retry's page + 1 is page 1 again, which
        // replaces the list rather than appending to it.
        page = 0;
        load(1);
    }

    private void load(final int newPage) {
        loading = true;
        adapter.setFooterState(1103);
        request.requestShortVideoList(type.value, newPage, getArguments().getString("uid"), new ResultCallback2<ShortVideoListEntity>() {
            @Override
            public void onSuccess(ShortVideoListEntity response) {
                // A non-zero ret sets the same footer state as a failed request and leaves page
                // and the videos untouched.
                if (response.getRet() != 0) {
                    adapter.setFooterState(1106);
                    return;
                }
                if (newPage == 1) {
                    adapter.replaceVideos(response.getData().list);
                } else {
                    adapter.appendVideos(response.getData().list);
                }
                page = newPage;
                // An empty page ends paging: if page 4 returns no videos, hasMore becomes false,
                // page stays 4 and scrolling to the bottom no longer loads.
                hasMore = !response.getData().list.isEmpty();
                adapter.setFooterState(hasMore ? 1104 : 1105);
                if (response.getData().red_point == 1) {
                    MyApplication.getBus().post(new ShortVideoRedPointEvent(getArguments().getString("tag"), 1));
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                adapter.setFooterState(1106);
            }

            @Override
            public void onAfter() {
                // Clears loading so the scroll listener can request again, and stops the
                // pull-to-refresh spinner.
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
