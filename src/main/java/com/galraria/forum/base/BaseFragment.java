/*
 * Base Fragment that inflates getLayoutId into a FrameLayout topped by a LoadingView, binds it
 * with ButterKnife and then calls initData. onCreateView inflates with the context saved in
 * onAttach, and the binding is undone in onDestroyView.
 */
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
 * Fragment 基类:布局外包一层加载视图(statusView),绑定视图后调用 initData
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;
    protected LoadingView statusView;
    private View rootView;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    protected abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container is ignored; this FrameLayout is returned as the view, and getRootView later
        // hands back the same object.
        FrameLayout root = new FrameLayout(context);
        inflater.inflate(getLayoutId(), root);
        root.addView(statusView = new LoadingView(context));
        rootView = root;
        unbinder = ButterKnife.bind(this, root);
        initData();
        return root;
    }

    /** 在本 Fragment 所在的容器里换上另一个,返回键回到本页 */
    protected void replaceFragment(Fragment fragment) {
        // getId is the id of the container this fragment was added to, so the new fragment takes
        // its place there.
        getFragmentManager().beginTransaction().replace(getId(), fragment).addToBackStack(null).commit();
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
