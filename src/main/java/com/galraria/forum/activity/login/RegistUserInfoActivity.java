/*
 * Runs the register form on the shared login layout. It hides the phone field and the get-code
 * button, and shows the code row only when a number arrived as regist_phone. On submit it makes
 * one register call with the trimmed username, the password, that phone and its code, plus any
 * third-party open id and type from the intent. A ret of 0 stores the new account and opens the
 * main tab; any other ret shows the server text.
 */
package com.galraria.forum.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galraria.forum.R;
import com.galraria.forum.api.RequestClient;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.UsersEntity;
import com.galraria.forum.util.CacheCleaner;
import com.galraria.forum.util.UserManager;
import com.galraria.forum.wedgit.WarningView;

/**
 * 注册:填用户名与密码;带 regist_phone 来时(手机注册)还要填发到该号的短信验证码,
 * 带第三方账号(third_login_*)来时注册后与之绑定。注册成功即登录,回到首页
 */
public class RegistUserInfoActivity extends BaseActivity {

    private WarningView warningView;
    private EditText etCode, etUsername, etPassword;
    /**
     * Null for plain registration; that one value picks the title, hides the code row and sends
     * null for both phone and code.
     */
    private String phone;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_form);
        setSlidrCanBack();
        phone = getIntent().getStringExtra("regist_phone");
        warningView = findViewById(R.id.warningview);
        etCode = findViewById(R.id.et_code);
        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        // Prefilled with the third-party name when the intent carries one.
        etUsername.setText(getIntent().getStringExtra("third_login_username"));
        ((TextView) findViewById(R.id.tv_title)).setText(phone == null ? "注册" : "验证码已发送至 " + phone);
        // Any phone comes in through the intent, so the layout's own phone field and get-code
        // button are hidden in both modes.
        findViewById(R.id.et_phone).setVisibility(View.GONE);
        findViewById(R.id.tv_get_code).setVisibility(View.GONE);
        findViewById(R.id.ll_code).setVisibility(phone == null ? View.GONE : View.VISIBLE);
        Button submit = findViewById(R.id.btn_submit);
        submit.setText("注册");
        submit.setOnClickListener(v -> register());
    }

    private void register() {
        // Kept final so the callback saves the same password after success; unlike the username it
        // is not trimmed.
        final String password = etPassword.getText().toString();
        new RequestClient<UsersEntity>().register(etUsername.getText().toString().trim(), password, phone, phone == null ? null : etCode.getText().toString(),
                getIntent().getStringExtra("third_login_open_id"), getIntent().getStringExtra("third_login_type"), new ResultCallback2<UsersEntity>() {
                    @Override
                    public void onSuccess(UsersEntity entity) {
                        // On ret 0 the user manager is reset before the new account and user info
                        // are saved, and only then is the main tab opened.
                        if (entity.getRet() == 0) {
                            UserManager.getInstance().reset();
                            CacheCleaner.saveLoginAccount(entity.getData(), password);
                            CacheCleaner.saveUserInfo(entity);
                            // CLEAR_TOP with SINGLE_TOP brings an existing main tab activity to
                            // the front and closes the activities above it, instead of stacking a
                            // new one.
                            startActivity(new Intent().setClassName(mContext, "com.galraria.forum.MainTabActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                            finish();
                        } else {
                            warningView.showWarning(entity.getText());
                        }
                    }
                });
    }
}
