/*
 * Builds on BaseFragment for tab pages: initData runs readArguments and init, then looks up the
 * tab's Module and passes it to applySkin and to the floating-entrance helper. Visibility is
 * tracked through resume, pause, hidden changes and the visible hint, so each real change fires
 * exactly one of the three visibility hooks.
 */
package com.galraria.forum.base;

import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.cyrofen.skinlibrary.ConfigProvider;
import com.cyrofen.skinlibrary.bean.config.Module;
import com.galraria.forum.util.FloatEntranceUtils;
import com.galraria.forum.wedgit.LoadingView;

/**
 * 底部 tab 等页面的 Fragment 基类:readArguments、init,再以 tab 的 Module(参数 "tab_index",没有则为 null)调用 applySkin 并加上它的悬浮入口;
 * 页面可见时 onFirstUserVisible / onUserVisible,不可见时 onUserInvisible;再次点击当前 tab 时 onTabReselect
 */
public abstract class BaseFragment2 extends BaseFragment {

    protected LoadingView loadingView;
    private boolean visible, shown;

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
    protected void initData() {
        readArguments();
        loadingView = statusView;
        init();
        // Missing arguments or a missing "tab_index" give -1 and a null module; tab_index 2
        // selects the third module of the layout settings.
        int index = getArguments() == null ? -1 : getArguments().getInt("tab_index", -1);
        Module module = index < 0 ? null : ConfigProvider.getInstance(context).getConfig().getLayout_setting().getModules().get(index);
        applySkin(module);
        // The cast holds because BaseFragment's onCreateView always builds a FrameLayout as the
        // root.
        FloatEntranceUtils.addFloatEntrance(module, (FrameLayout) getRootView());
    }

    public View getContentView() {
        return getRootView();
    }

    private void checkVisible() {
        boolean now = isResumed() && getUserVisibleHint() && !isHidden();
        // Only transitions count: a resume with the hint already true and the fragment not hidden
        // fires once, and a repeat call in the same state does nothing.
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
        // Cleared so that a rebuilt view reports onFirstUserVisible again instead of
        // onUserVisible.
        shown = false;
    }

    /** 清空 vlayout 列表里的全部卡片 */
    protected void releaseAdapter(DelegateAdapter adapter) {
        adapter.clear();
    }
}
