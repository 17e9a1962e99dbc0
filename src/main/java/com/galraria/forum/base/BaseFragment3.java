package com.galraria.forum.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galraria.forum.wedgit.LoadingView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 懒加载 Fragment 基类:布局外包一层加载视图(emptyView),绑定后 initView;视图建好后第一次对用户可见时 onLazyLoad
 */
public abstract class BaseFragment3 extends Fragment {

    protected Context context;
    protected LoadingView emptyView;
    private Unbinder unbinder;
    private boolean loaded;

    public abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void onLazyLoad();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(context);
        inflater.inflate(getLayoutId(), root);
        root.addView(emptyView = new LoadingView(context));
        unbinder = ButterKnife.bind(this, root);
        initView();
        return root;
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
        unbinder.unbind();
        loaded = false;
    }
}
