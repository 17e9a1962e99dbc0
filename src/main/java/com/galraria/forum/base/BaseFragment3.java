/*
 * Lazy-loading base: initData exposes the loading view as emptyView and calls initView, and
 * onLazyLoad runs once per view when the fragment is resumed, visible to the user and not hidden.
 */
package com.galraria.forum.base;

import com.galraria.forum.wedgit.LoadingView;

/**
 * 懒加载 Fragment 基类:布局外包一层加载视图(emptyView),绑定后 initView;视图建好后第一次对用户可见时 onLazyLoad
 */
public abstract class BaseFragment3 extends BaseFragment {

    protected LoadingView emptyView;
    private boolean loaded;

    protected abstract void initView();

    protected abstract void onLazyLoad();

    @Override
    protected void initData() {
        emptyView = statusView;
        initView();
    }

    private void lazyLoad() {
        if (!loaded && isResumed() && getUserVisibleHint() && !isHidden()) {
            loaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that a recreated view loads its data again.
        loaded = false;
    }
}
