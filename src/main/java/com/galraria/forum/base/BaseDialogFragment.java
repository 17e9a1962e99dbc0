/*
 * Base for dialogs: onCreateView inflates the subclass layout into a FrameLayout with a
 * LoadingView on top, binds views with ButterKnife, then runs initViews, initListeners and
 * bindData in that order. configureWindow runs in onStart, once the dialog exists, and the binding
 * is released in onDestroyView.
 */
package com.galraria.forum.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galraria.forum.wedgit.LoadingView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 弹窗基类:子类给出布局,依次初始化视图、监听和数据,并在显示前配置窗口
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private Unbinder unbinder;
    private LoadingView loadingView;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void bindData();

    protected abstract void configureWindow(Dialog dialog);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(getContext());
        inflater.inflate(getLayoutId(), view);
        view.addView(loadingView = new LoadingView(getContext()));
        // Binding happens before the three hooks so that they can use the bound fields.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initListeners();
        bindData();
        return view;
    }

    protected LoadingView getLoadingView() {
        return loadingView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is shown embedded rather than as a dialog, and then
        // there is no window to configure.
        if (getDialog() != null) {
            configureWindow(getDialog());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
