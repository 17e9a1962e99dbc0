/*
 * Scroll listener that asks a LoadMoreCallback for the next page when the list nears its end.
 */
package com.galraria.forum.wedgit.loadmore;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 线性列表向下滑到最后几项(getPreloadCount)时,若没在加载、还有下一页且未禁用,就加载下一页
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private final LoadMoreCallback callback;

    public EndlessScrollListener(LoadMoreCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The layout manager must be a LinearLayoutManager or this cast fails. With 20 items and a
        // preload of 3, a downward scroll that shows position 16 or later calls onLoadMore;
        // isLoading turning true is what stops repeated calls.
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (dy > 0 && last >= recyclerView.getAdapter().getItemCount() - 1 - callback.getPreloadCount()
                && !callback.isLoading() && callback.hasMore() && !callback.isLoadDisabled()) {
            callback.onLoadMore();
        }
    }
}
