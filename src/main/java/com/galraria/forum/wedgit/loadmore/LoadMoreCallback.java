/*
 * State and action that EndlessScrollListener checks before it asks for the next page.
 */
package com.galraria.forum.wedgit.loadmore;

/**
 * 列表滑到底时是否、如何加载下一页
 */
public interface LoadMoreCallback {
    boolean isLoading();

    boolean hasMore();

    boolean isLoadDisabled();

    /** 距底部还剩几项时就开始加载 */
    int getPreloadCount();

    void onLoadMore();
}
