package com.galraria.forum.fragment;

import com.galraria.forum.entity.webview.LocalShareEntity;
import com.galraria.forum.entity.webview.ShareEntity;
import com.galraria.forum.wedgit.MainTabBar.ShareClickListener;
import com.galraria.forum.wedgit.dialog.ShareDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyrofen.skinlibrary.bean.config.Module;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.base.BaseFragment2;
import com.galraria.forum.config.api.ApiUrls;
import com.galraria.forum.event.HomeActionEvent;
import com.galraria.forum.wedgit.MainTabBar.MainTabBar;

/**
 * 首页:按 tab 模块配置的顶部栏(头像打开左侧栏)与站点的首页网页;返回键先在网页中后退
 */
public class HomeFragment extends BaseFragment2 {

    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void init() {
        webView = getContentView().findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ApiUrls.buildUrl("page/home"));
        MyApplication.getBus().register(this);
    }

    @Override
    public void applySkin(Module module) {
        MainTabBar mainTabBar = getContentView().findViewById(R.id.mainTabBar);
        mainTabBar.applyModule(module);
        // the bar's share entrance shares the page shown
        mainTabBar.setOnShareClickListener(new ShareClickListener() {
            @Override
            public void onShareClick() {
                new ShareDialog.Builder(context, 0).build().showShare(new ShareEntity("", webView.getTitle(), webView.getUrl(), "", "", 0, 0, 0, 1, null),
                        new LocalShareEntity(webView.getUrl(), null), null);
            }
        });
    }

    /**
     * 网页能后退时由首页处理返回键
     */
    public boolean shouldInterceptBack() {
        return webView != null && webView.canGoBack();
    }

    public void onEvent(HomeActionEvent event) {
        if ("click_back".equals(event.getAction())) {
            webView.goBack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyApplication.getBus().unregister(this);
    }
}
