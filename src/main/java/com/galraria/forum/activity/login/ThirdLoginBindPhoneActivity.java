/*
 * Reuses the find-password-by-phone screen for a first third-party login. It hides the password
 * field, retitles the form and replaces submit with a bind call. That call sends the third-party
 * ids and name from the intent with the entered phone and code.
 */
package com.galraria.forum.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galraria.forum.api.RequestClient;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.UsersEntity;
import com.galraria.forum.util.CacheCleaner;

/**
 * 第三方账号首次登录:凭短信验证码绑定手机号(该号已注册则绑到那个账号,否则新建),绑定后即登录
 */
public class ThirdLoginBindPhoneActivity extends FindPasswordByPhoneActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        // The parent's init runs first; this method then overrides codeType and changes the views
        // that init set up.
        super.init(savedInstanceState);
        codeType = 2;
        etPassword.setVisibility(View.GONE);
        tvTitle.setText("为 " + getIntent().getStringExtra("third_login_username") + " 绑定手机号");
        submit.setText("绑定并登录");
    }

    @Override
    protected void submit() {
        Intent in = getIntent();
        // Open id, type, unionId and username all come from the intent; the phone is trimmed,
        // while the code is sent as typed.
        new RequestClient<UsersEntity>().thirdBindPhone(in.getStringExtra("third_login_open_id"), in.getStringExtra("third_login_type"), in.getStringExtra("third_login_unionId"),
                in.getStringExtra("third_login_username"), etPhone.getText().toString().trim(), etCode.getText().toString(), new ResultCallback2<UsersEntity>() {
                    @Override
                    public void onSuccess(UsersEntity entity) {
                        if (entity.getRet() == 0) {
                            // On ret 0 only the user info is saved, as this form takes no
                            // password, and then the main tab is brought to the front; otherwise
                            // the server text is shown.
                            CacheCleaner.saveUserInfo(entity);
                            startActivity(new Intent().setClassName(mContext, "com.galraria.forum.MainTabActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                            finish();
                        } else {
                            warningView.showWarning(entity.getText());
                        }
                    }
                });
    }
}
