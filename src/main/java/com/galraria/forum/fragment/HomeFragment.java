package com.galraria.forum.fragment;

import com.cyrofen.skinlibrary.bean.config.Module;
import com.galraria.forum.R;
import com.galraria.forum.base.BaseFragment2;
import com.galraria.forum.wedgit.MainTabBar.MainTabBar;

/**
 * 首页:按 tab 模块配置的顶部栏(头像打开左侧栏)与首页内容
 */
public class HomeFragment extends BaseFragment2 {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void applySkin(Module module) {
        ((MainTabBar) getContentView().findViewById(R.id.mainTabBar)).applyModule(module);
    }

    /**
     * 首页没有需先关闭的浮层,返回键交给主页处理
     */
    public boolean shouldInterceptBack() {
        return false;
    }
}
