package com.galraria.forum.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyrofen.skinlibrary.ConfigProvider;
import com.cyrofen.skinlibrary.bean.config.Module;
import com.galraria.forum.wedgit.LoadingView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 底部 tab 等页面的 Fragment 基类:readArguments、init,再以 tab 的 Module(参数 "tab_index",没有则为 null)调用 applySkin;
 * 页面可见时 onFirstUserVisible / onUserVisible,不可见时 onUserInvisible;再次点击当前 tab 时 onTabReselect
 */
public abstract class BaseFragment2 extends Fragment {

    protected Context context;
    protected LoadingView loadingView;
    private View contentView;
    private Unbinder unbinder;
    private boolean visible, shown;

    public abstract int getLayoutId();

    protected void readArguments() {
    }

    protected void init() {
    }

    public void applySkin(Module module) {
    }

    public void onFirstUserVisible() {
    }

    public void onUserVisible() {
    }

    public void onUserInvisible() {
    }

    public void onTabReselect() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readArguments();
        FrameLayout root = new FrameLayout(context);
        inflater.inflate(getLayoutId(), root);
        root.addView(loadingView = new LoadingView(context));
        contentView = root;
        unbinder = ButterKnife.bind(this, root);
        init();
        int index = getArguments() == null ? -1 : getArguments().getInt("tab_index", -1);
        applySkin(index < 0 ? null : ConfigProvider.getInstance(context).getConfig().getLayout_setting().getModules().get(index));
        return root;
    }

    public View getContentView() {
        return contentView;
    }

    private void checkVisible() {
        boolean now = isResumed() && getUserVisibleHint() && !isHidden();
        if (now == visible) {
            return;
        }
        visible = now;
        if (!now) {
            onUserInvisible();
        } else if (shown) {
            onUserVisible();
        } else {
            shown = true;
            onFirstUserVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        checkVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        shown = false;
    }
}
