/*
 * Edits the signature passed in the "signature" extra on a screen built in code, with one text
 * field and one save button. Saving sends the trimmed text through updateProfile type 3. Only when
 * the server returns ret 0 is the logged-in user's cached entity updated, persisted and refreshed,
 * and the screen closed.
 */
package com.galraria.forum.activity.My;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galraria.forum.api.ApiRequest;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.my.ProfileEntity;
import com.galraria.forum.util.UserManager;
import com.miterix.dbhelper.UserDataManager;
import com.miterix.dbhelper.user.LoginManager;

/**
 * 个性签名:编辑 signature 传入的签名,保存(updateProfile 类型 3)后通知资料页重读
 */
public class SignatureActivity extends BaseActivity {

    EditText signEdit;
    Button saveButton;

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("个性签名");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(signEdit = new EditText(this));
        root.addView(saveButton = new Button(this));
        saveButton.setText("保存");
        setContentView(root);
        signEdit.setText(getIntent().getStringExtra("signature"));
        // The text is trimmed, so leading and trailing spaces never reach the server or the cache.
        saveButton.setOnClickListener(v -> save(signEdit.getText().toString().trim()));
    }

    private void save(final String sign) {
        new ApiRequest<ProfileEntity>().updateProfile(3, sign, new ResultCallback2<ProfileEntity>() {
            @Override
            public void onSuccess(ProfileEntity response) {
                // A non-zero ret shows the server's text and keeps the screen open with the edit
                // intact.
                if (response.getRet() != 0) {
                    Toast.makeText(mContext, response.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The local copy changes only after the server accepts the change. It is set on
                // the entity first so that the save below persists the new value.
                LoginManager.getInstance().getUserDataEntity().setSign(sign);
                UserDataManager.getInstance().saveUserData(LoginManager.getInstance().getUserDataEntity());
                UserManager.getInstance().refreshUserInfo();
                finish();
            }
        });
    }
}
