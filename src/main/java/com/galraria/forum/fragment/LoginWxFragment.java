/*
 * Shows a login screen that puts WeChat first. If the WeChat app is installed, the main button
 * starts WeChat single sign-on and a secondary link leads to account login; otherwise the main
 * button itself leads there and the link is hidden. initData picks the mode, waits for the first
 * layout pass to blur the background behind the link, and attaches this fragment as click
 * listener. onClick branches on the view id and, for the main button, on its current text. Account
 * login replaces this fragment with a LoginFragment built from the same arguments.
 */
package com.galraria.forum.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.wechat.friends.Wechat;

import com.cyrofen.blurlib.config.BlurConfig;
import com.cyrofen.blurlib.core.BlurHelper;
import com.galraria.forum.R;
import com.galraria.forum.base.BaseFragment;
import com.galraria.forum.util.AdJumpHelper;
import com.galraria.forum.util.SsoLoginHelper;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.wedgit.Button.VariableStateButton;

public class LoginWxFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.btn_login)
    VariableStateButton btnLogin;
    @BindView(R.id.imv_bg)
    ImageView imvBg;
    @BindView(R.id.tv_login_more)
    TextView tvLoginMore;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    /**
     * Helper for the latest WeChat login attempt. Each tap on the main button in WeChat mode
     * replaces it.
     */
    private SsoLoginHelper wechatLogin;

    public static LoginWxFragment newInstance(Bundle bundle) {
        LoginWxFragment fragment = new LoginWxFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_wx;
    }

    @Override
    protected void initData() {
        // The installed check decides the mode. The button text set here is read back in onClick,
        // so the strings must stay identical.
        if (AppUtils.isAppInstalled(context, getString(R.string.wechat_package_name))) {
            btnLogin.setText(getString(R.string.login_wx));
            tvLoginMore.setVisibility(View.VISIBLE);
        } else {
            btnLogin.setText(getString(R.string.login_account_password));
            tvLoginMore.setVisibility(View.GONE);
        }

        // The blur needs measured views. The listener removes itself on the first global layout,
        // so the blur runs once.
        imvBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imvBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                applyBlurBackground(tvLoginMore);
            }
        });
        // tv_privacy and rl_finish are wired by the view binding, which also calls onClick.
        btnLogin.setOnClickListener(this);
        tvLoginMore.setOnClickListener(this);
        tvService.setOnClickListener(this);
    }

    /**
     * Skipped when the link is GONE, which happens when WeChat is not installed. The radius is 28
     * dp converted to pixels, and the background is sampled at half scale.
     */
    private void applyBlurBackground(View viewWithFixBlurView) {
        if (viewWithFixBlurView.getVisibility() == View.GONE) {
            return;
        }
        BlurHelper.blur(BlurConfig.with(viewWithFixBlurView)
                .background(imvBg)
                .radius((float) AppUtils.dp2px(context, 28.0f))
                .overlayColor(Color.parseColor("#5B8E9C8B"))
                .secondaryColor(Color.parseColor("#418E9C8B"))
                .scale(0.5f)
                .build());
    }

    @Override
    @OnClick
    public void onClick(View v) {
        String supportSsoWeixin;
        switch (v.getId()) {
            case R.id.rl_finish:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.tv_login_more:
                openLoginFragment();
                break;
            case R.id.btn_login:
                // The text decides the path: without WeChat, the text equals
                // login_account_password and the tap opens the account screen.
                if (btnLogin.getText().equals(getString(R.string.login_account_password))) {
                    openLoginFragment();
                } else {
                    supportSsoWeixin = getString(R.string.support_sso_weixin);
                    // Boolean.valueOf is true only for the text "true" in any case. So a resource
                    // value of "true" passes false here, and any other value passes true.
                    wechatLogin = new SsoLoginHelper(Wechat.NAME, context, !Boolean.valueOf(supportSsoWeixin), getActivity());
                    wechatLogin.login();
                }
                break;
            case R.id.tv_service:
                AdJumpHelper.openServiceAgreement(context);
                break;
            case R.id.tv_privacy:
                AdJumpHelper.openPrivacyPolicy(context);
                break;
            default:
                break;
        }
    }

    private void openLoginFragment() {
        replaceFragment(LoginFragment.newInstance(getArguments()));
    }
}
