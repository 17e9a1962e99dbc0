/*
 * Builds a vertical form in code, in this order: new number, send-code button, code field, bind
 * button. The send button requests an SMS code of type 2 for the trimmed number. The bind button
 * submits the number together with the code. Both requests report to Shown, which toasts its own
 * message when ret is 0 and the server's text otherwise. Only a successful bind also stores the
 * new number in the logged-in user's data, saves it, posts PhoneChangedEvent and closes the
 * screen.
 */
package com.galraria.forum.activity.My;

import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galraria.forum.MyApplication;
import com.galraria.forum.api.AccountRequest;
import com.galraria.forum.api.RequestClient;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.BaseResultEntity;
import com.galraria.forum.event.PhoneChangedEvent;
import com.miterix.dbhelper.UserDataManager;
import com.miterix.dbhelper.user.LoginManager;

/**
 * 绑定手机:给新号发短信验证码(类型 2 绑定),凭码绑定;成功后存下新号并发 PhoneChangedEvent
 */
public class BindPhoneActivity extends BaseActivity {

    EditText phoneEdit, codeEdit;
    Button sendButton, bindButton;

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("绑定手机");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(phoneEdit = new EditText(this));
        root.addView(sendButton = new Button(this));
        root.addView(codeEdit = new EditText(this));
        root.addView(bindButton = new Button(this));
        phoneEdit.setHint("新手机号");
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        codeEdit.setHint("验证码");
        sendButton.setText("获取验证码");
        bindButton.setText("绑定");
        setContentView(root);
        // The number is not checked here; an empty or malformed value is sent as it is, and the
        // server's reply is what the user sees.
        sendButton.setOnClickListener(v -> new RequestClient<BaseResultEntity>().sendSmsCode(2, phone(), null, new Shown("验证码已发送")));
        bindButton.setOnClickListener(v -> new AccountRequest<BaseResultEntity>().bindPhone(phone(), codeEdit.getText().toString().trim(), new Shown("绑定成功")));
    }

    /**
     * The field is read again on every call, so Shown stores whatever the field holds when the
     * reply arrives, not when bind was tapped.
     */
    private String phone() {
        return phoneEdit.getText().toString().trim();
    }

    /** 成功时提示 done(绑定成功时存下新号并关闭),失败时提示服务器的原因 */
    private class Shown extends ResultCallback2<BaseResultEntity> {
        private final String done;

        Shown(String done) {
            this.done = done;
        }

        @Override
        public void onSuccess(BaseResultEntity response) {
            // A ret of 0 is treated as success; any other value shows the server's text instead of
            // done.
            Toast.makeText(mContext, response.getRet() == 0 ? done : response.getText(), Toast.LENGTH_SHORT).show();
            // Bind is told apart from send by comparing message text, so this literal must match
            // the bind label passed in init, and the two labels must stay different.
            if (response.getRet() == 0 && done.equals("绑定成功")) {
                // The in-memory user is updated first so that the save on the next line writes the
                // new number.
                LoginManager.getInstance().getUserDataEntity().setPhone(phone());
                UserDataManager.getInstance().saveUserData(LoginManager.getInstance().getUserDataEntity());
                // Posted after the save, so listeners that reread the stored user see the new
                // number.
                MyApplication.getBus().post(new PhoneChangedEvent());
                finish();
            }
        }
    }
}
