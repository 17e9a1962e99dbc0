/*
 * Hosts the login screen. It reads callback and prefill options from the intent and returns at
 * once if a user is already logged in, unless check_login is false. Otherwise it loads
 * LoginWxFragment or LoginFragment, depending on the configured login mode. Back with an empty
 * fragment back stack, a swipe that closes the slide and a LoginEvent on the application bus all
 * go through finishActivity. That method first posts a LoginResultEvent when the caller asked for
 * one.
 */
package com.galraria.forum.activity;

import android.os.Bundle;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.cyrofen.skinlibrary.ConfigProvider;
import com.cyrofen.skinlibrary.helper.ConfigHelper;
import com.r0adkll.slidr.model.SlidrListener;
import com.r0adkll.slidr.model.SlidrPosition;
import com.miterix.dbhelper.user.LoginManager;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.event.LoginEvent;
import com.galraria.forum.event.LoginResultEvent;
import com.galraria.forum.fragment.LoginFragment;
import com.galraria.forum.fragment.LoginWxFragment;
import com.galraria.forum.util.ActivityStack;

/**
 * 登录入口
 */
public class LoginActivity extends BaseActivity {

    /**
     * functionName and tag are passed back unchanged in the LoginResultEvent.
     */
    private String functionName;
    private boolean needCallback = false;
    private String tag;
    private boolean checkLogin = true;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The extra key is read exactly as spelled here, so callers must use the same spelling.
        needCallback = getIntent().getBooleanExtra("isNeedCakkback", false);
        functionName = getIntent().getStringExtra("functionName");
        tag = getIntent().getStringExtra("tag");
        // With "check_login" true, which is the default, an already logged-in user gets a toast
        // and a back press. The rest of init is skipped after that.
        checkLogin = getIntent().getBooleanExtra("check_login", true);
        if (checkLogin) {
            if (LoginManager.getInstance().isLogin()) {
                Toast.makeText(LoginActivity.this, "您已登录", Toast.LENGTH_SHORT).show();
                onBackPressed();
                return;
            }
        }
        setContentView(R.layout.activity_password_login);
        ActivityStack.getInstance().popActivity(this);
        setSlidrCanBack();
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);
        // fill_account defaults to true; it and the username are handed to the login fragment in a
        // Bundle.
        boolean fillAccount = getIntent().getBooleanExtra("fill_account", true);
        String username = getIntent().getStringExtra("username");
        Bundle bundle = new Bundle();
        bundle.putBoolean("fill_account", fillAccount);
        bundle.putString("username", username);
        // Login mode 2 selects LoginWxFragment; any other value uses LoginFragment.
        if (ConfigProvider.getInstance(LoginActivity.this).getConfig().getOther_setting().getSystem().getLogin_mode() == 2) {
            loadRootFragment(R.id.fl_container, LoginWxFragment.newInstance(bundle));
        } else {
            loadRootFragment(R.id.fl_container, LoginFragment.newInstance(bundle));
        }
    }

    @Override
    public void setSlidrCanBack() {

        // On close, the left-edge slide dismisses the keyboard and goes through finishActivity, so
        // a swipe back also posts the result event when one is wanted.
        setSlidrCanBack(SlidrPosition.LEFT, true, 0xFF000000, new SlidrListener() {
            @Override
            public void onSlideStateChanged(int state) {

            }

            @Override
            public void onSlideChange(float percent) {

            }

            @Override
            public void onSlideOpened() {

            }

            @Override
            public void onSlideClosed() {
                dismissKeyboard();
                finishActivity();
            }
        });
    }

    @Override
    protected void setAppTheme() {
        if (ConfigHelper.isLoginStatusWhite(this)) {
            setStatusBarIconDark(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        ActivityStack.getInstance().popActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity is pushed onto ActivityStack on each resume and popped again in onDestroy.
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    public void onBackPressed() {
        dismissKeyboard();
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finishActivity();
        }
    }

    public void finishActivity() {
        if (needCallback) {
            // functionName + "" turns a null name into the string "null".
            MyApplication.getBus().post(new LoginResultEvent(functionName + "", tag));
        }
        finish();
    }

    /**
     * Called by the application bus for a LoginEvent; it closes the screen the same way as back.
     */
    public void onEvent(LoginEvent event) {
        finishActivity();
    }
}
