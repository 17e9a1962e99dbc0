/*
 * Loads the current user's home data and keeps the nickname, gender code and level name in fields,
 * shown as three rows. Tapping row 0 opens a nickname dialog and row 1 a gender dialog. Each
 * dialog changes only the field and redraws the rows; nothing is sent until the toolbar's save
 * button is pressed. Save submits the nickname and gender through joinMeet, then refreshes the
 * user info and closes on ret 0, or toasts the server's text otherwise. The level row is for
 * display only.
 */
package com.galraria.forum.activity.My;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.R;
import com.galraria.forum.activity.PlainDetailActivity;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.BaseResultEntity;
import com.galraria.forum.util.UserManager;
import com.galraria.forum.wedgit.GenderDialog;
import com.galraria.forum.wedgit.dialog.NicknameDialog;
import com.miterix.dbhelper.user.LoginManager;

import java.util.Arrays;

/**
 * 完善交友资料:当前用户的昵称、性别(点一行修改)与等级;工具栏上的"保存"存下资料并入驻交友
 */
public class EditPersonInfoActivity extends PlainDetailActivity {

    /**
     * Hold edits between the dialogs and save; onData fills them, and save sends whatever they
     * hold at that moment.
     */
    private String nickname, level;
    /**
     * 1 is shown as male and 2 as female; any other value is shown as no gender chosen.
     */
    private int gender;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The parent sets up the layout, the toolbar and listView, so it must run before the
        // toolbar lookup and the click listener below.
        super.init(savedInstanceState);
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        ((Toolbar) findViewById(R.id.toolbar)).addView(save);
        // Row indices follow the list order in showFields: 0 is the nickname, 1 is the gender, and
        // 2 (the level) is ignored by edit.
        listView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> edit(position));
    }

    @Override
    protected void onInitData() {
        // The numeric uid is turned into a String by concatenating it with an empty string.
        api.getUserHome("" + LoginManager.getInstance().getUid(), new Shown());
    }

    @Override
    protected void onData(Object data) {
        JSONObject user = (JSONObject) data;
        nickname = user.getString("nickname");
        gender = user.getIntValue("gender");
        level = user.getString("u_level_name");
        showFields();
    }

    private void showFields() {
        // For example, gender 2 gives the row 女 and gender 0 gives 未选择性别.
        show("交友资料", Arrays.asList(nickname, gender == 1 ? "男" : gender == 2 ? "女" : "未选择性别", level));
    }

    private void edit(int row) {
        if (row == 0) {
            final NicknameDialog dialog = new NicknameDialog(mContext);
            dialog.show();
            // The field is prefilled with the current value, and the text is set after show.
            dialog.getEditText().setText(nickname);
            dialog.getConfirmButton().setOnClickListener(v -> {
                // The text is trimmed and accepted even if empty; the server decides whether it is
                // valid.
                nickname = dialog.getEditText().getText().toString().trim();
                dialog.dismiss();
                showFields();
            });
        } else if (row == 1) {
            final GenderDialog dialog = new GenderDialog(mContext, R.style.DialogTheme);
            dialog.setOptions("男", "女");
            dialog.show();
            dialog.getMaleView().setOnClickListener(v -> pickGender(dialog, 1));
            dialog.getFemaleView().setOnClickListener(v -> pickGender(dialog, 2));
        }
    }

    /**
     * Shared by both gender options: store the code, close the dialog, redraw the rows.
     */
    private void pickGender(GenderDialog dialog, int picked) {
        gender = picked;
        dialog.dismiss();
        showFields();
    }

    private void save() {
        api.joinMeet(nickname, gender, new ResultCallback2<BaseResultEntity<Object>>() {
            @Override
            public void onSuccess(BaseResultEntity<Object> response) {
                if (response.getRet() != 0) {
                    Toast.makeText(mContext, response.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                UserManager.getInstance().refreshUserInfo();
                finish();
            }
        });
    }
}
