/*
 * Base for screens that builds each Activity in a fixed order: the skin inflater factory, then the
 * status-bar icons, setAppTheme, the transparent bar and font scaling, and finally init and
 * onInitData. setContentView wraps the layout so that a LoadingView sits above it, and helpers add
 * swipe-back, a back-navigating toolbar, root fragment loading and keyboard dismissal. The three
 * option flags are read during onCreate or setContentView, so subclasses must set them before
 * those points.
 */
package com.galraria.forum.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.cyrofen.skinlibrary.SkinInflaterFactory;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.util.FontScaleUtils;
import com.galraria.forum.wedgit.LoadingView;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrListener;
import com.r0adkll.slidr.model.SlidrListenerAdapter;
import com.r0adkll.slidr.model.SlidrPosition;
import com.samluys.statusbar.StatusBarManager;

/**
 * 界面基类:依次 setAppTheme、init、onInitData;内容外包一层加载视图(mLoadingView),另有侧滑返回、根 Fragment、工具栏
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected LoadingView mLoadingView;
    protected boolean isMainTab;
    /**
     * All three default to true. transparencyBar and useAutoSize are read in onCreate right after
     * setAppTheme, so setAppTheme is the latest place a subclass can change them, and
     * showLoadingView must be set before setContentView.
     */
    private boolean showLoadingView = true, transparencyBar = true, useAutoSize = true;

    protected abstract void init(Bundle savedInstanceState);

    protected void setAppTheme() {
    }

    protected void onInitData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate: a LayoutInflater accepts only one factory and AppCompat
        // installs its own during onCreate, so the skin factory takes the slot and is handed the
        // AppCompat delegate instead.
        LayoutInflaterCompat.setFactory2(getLayoutInflater(), new SkinInflaterFactory(getDelegate()));
        super.onCreate(savedInstanceState);
        mContext = this;
        // Dark icons are set first so that a subclass's setAppTheme can switch them to light.
        setStatusBarIconDark(true);
        setAppTheme();
        if (transparencyBar) {
            StatusBarManager.setTransparent(this);
        }
        if (useAutoSize) {
            FontScaleUtils.applyFontScale(getResources());
        }
        init(savedInstanceState);
        onInitData();
    }

    @Override
    public void setContentView(int layoutResID) {
        if (!showLoadingView) {
            super.setContentView(layoutResID);
            return;
        }
        // The layout is inflated into a FrameLayout and the LoadingView is added after it, so it
        // is drawn on top of the content; with the flag off, mLoadingView stays null.
        FrameLayout root = new FrameLayout(this);
        getLayoutInflater().inflate(layoutResID, root);
        root.addView(mLoadingView = new LoadingView(this));
        super.setContentView(root);
    }

    public void setIsShowLoadingView(boolean show) {
        showLoadingView = show;
    }

    protected void setTransparencyBar(boolean transparent) {
        transparencyBar = transparent;
    }

    protected void setUseAutoSize(boolean use) {
        useAutoSize = use;
    }

    protected void setStatusBarIconDark(boolean dark) {
        if (dark) {
            StatusBarManager.setDarkIcons(this);
        } else {
            StatusBarManager.setLightIcons(this);
        }
    }

    public void loadRootFragment(int containerId, Fragment fragment) {
        // No back stack entry is added, and commit throws if the activity state has already been
        // saved.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    protected void setSlidrCanBack() {
        setSlidrCanBackIsGoMain(false);
    }

    protected void setSlidrCanBackIsGoMain(boolean goMain) {
        // goMain false passes a null listener; true adds a listener that calls backToMain once the
        // slide has closed.
        setSlidrCanBack(SlidrPosition.LEFT, false, Color.BLACK, !goMain ? null : new SlidrListenerAdapter() {
            @Override
            public void onSlideClosed() {
                backToMain();
            }
        });
    }

    protected void setSlidrCanBack(SlidrPosition position, boolean edge, int scrimColor, SlidrListener listener) {
        Slidr.attach(this, new SlidrConfig.Builder().position(position).edge(edge).scrimColor(scrimColor).listener(listener).build());
    }

    /** 由链接直接打开(任务栈底)的界面返回时回到首页;类名写成字符串,基类不依赖首页类 */
    protected void backToMain() {
        startActivity(new Intent().setClassName(this, "com.galraria.forum.MainTabActivity"));
        finish();
    }

    protected void initToolbar(Toolbar toolbar, String title) {
        initToolbar(toolbar, title, false);
    }

    protected void initToolbar(Toolbar toolbar, String title, final boolean goToMain) {
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goToMain) {
                    backToMain();
                } else {
                    onBackPressed();
                }
            }
        });
    }

    protected void setToolbarTitle(Toolbar toolbar, String title) {
        toolbar.setTitle(title);
    }

    protected void dismissKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    protected void initScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics give the full display height, including the system bars, rather than the
        // height of the app window.
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        MyApplication.setScreenRealHeight(metrics.heightPixels);
    }
}
