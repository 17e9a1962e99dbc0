/*
 * A password reset screen built on the shared login form layout. init hides the username field,
 * retitles the screen and button, and wires the get-code and submit taps. sendCode asks for an SMS
 * code of type codeType for the trimmed phone. submit sends the phone, code and new password,
 * closes the screen when ret is 0, and otherwise shows the server's text.
 */
package com.galraria.forum.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galraria.forum.R;
import com.galraria.forum.api.RequestClient;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.SimpleReplyEntity;
import com.galraria.forum.wedgit.WarningView;

/**
 * 找回密码:向已注册的手机号发短信验证码,凭验证码设新密码
 */
public class FindPasswordByPhoneActivity extends BaseActivity {

    protected WarningView warningView;
    protected EditText etPhone, etCode, etPassword;
    protected TextView tvTitle;
    protected Button submit;
    /** 验证码用途:1 手机号须已注册,2 不限 */
    protected int codeType = 1;

    @Override
    protected void init(Bundle savedInstanceState) {
        // This must come first, since each findViewById below reads this layout.
        setContentView(R.layout.activity_login_form);
        setSlidrCanBack();
        warningView = findViewById(R.id.warningview);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
        etPassword.setHint("新密码");
        findViewById(R.id.et_username).setVisibility(View.GONE);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("找回密码");
        findViewById(R.id.tv_get_code).setOnClickListener(v -> sendCode());
        submit = findViewById(R.id.btn_submit);
        submit.setText("重置密码");
        submit.setOnClickListener(v -> submit());
    }

    private void sendCode() {
        // Only the phone is trimmed. A reply with ret 0 shows a fixed notice, and any other reply
        // shows the server's text.
        new RequestClient<SimpleReplyEntity>().sendSmsCode(codeType, etPhone.getText().toString().trim(), null, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                warningView.showWarning(entity.getRet() == 0 ? "验证码已发送" : entity.getText());
            }
        });
    }

    protected void submit() {
        // The code and password are sent untrimmed, so stray spaces become part of them.
        new RequestClient<SimpleReplyEntity>().resetPassword(etPhone.getText().toString().trim(), etCode.getText().toString(), etPassword.getText().toString(), new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                // Only ret 0 counts as success; any other value leaves the screen open with the
                // server's message.
                if (entity.getRet() == 0) {
                    Toast.makeText(mContext, "密码已重置,请登录", Toast.LENGTH_SHORT).show();
                    // The toast is queued before finish closes this screen.
                    finish();
                } else {
                    warningView.showWarning(entity.getText());
                }
            }
        });
    }
}
