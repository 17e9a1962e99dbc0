/*
 * Group join screen for the gid extra. onInitData asks for the group info, and onData shows its
 * name, description and member count. A "加入群组" button added to the toolbar calls join(), which
 * sends guests to login and otherwise asks the API to join. After a successful join it reloads the
 * info, so the count updates.
 */
package com.galraria.forum.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.activity.LoginActivity;
import com.galraria.forum.activity.PlainDetailActivity;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.BaseResultEntity;
import com.miterix.dbhelper.user.LoginManager;

import java.util.Arrays;

/**
 * 加入群组:按 gid 显示群名、简介与人数;工具栏上的"加入群组"让登录的用户入群(游客先去登录),入群后人数随之更新
 */
public class JoinGroupConfirmActivity extends PlainDetailActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        // The toolbar is looked up after super.init, so R.id.toolbar has to exist in the layout by
        // then.
        super.init(savedInstanceState);
        Button join = new Button(this);
        join.setText("加入群组");
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                join();
            }
        });
        ((Toolbar) findViewById(R.id.toolbar)).addView(join);
    }

    @Override
    protected void onInitData() {
        // A missing gid extra sends 0.
        api.getGroupInfo(getIntent().getIntExtra("gid", 0), new Shown());
    }

    @Override
    protected void onData(Object data) {
        JSONObject group = (JSONObject) data;
        // member_num is shown with "人" appended, for example 12 becomes "12人".
        show(group.getString("name"), Arrays.asList(group.getString("desc"), group.getString("member_num") + "人"));
    }

    private void join() {
        // A guest is sent to login and nothing is joined. After logging in, the user has to tap
        // again.
        if (!LoginManager.getInstance().isLogin()) {
            startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        api.joinGroup(getIntent().getIntExtra("gid", 0), new ResultCallback2<BaseResultEntity<Object>>() {
            @Override
            public void onSuccess(BaseResultEntity<Object> response) {
                // Any non-zero ret is a failure, and the server's text is shown as the message.
                if (response.getRet() != 0) {
                    Toast.makeText(mContext, response.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(mContext, "已加入群组", Toast.LENGTH_SHORT).show();
                // 我的群组的缓存已旧,下次打开时重新读取
                MyApplication.setGroupEntityList(null);
                // Re-fetching the group info refreshes the member count shown.
                onInitData();
            }
        });
    }
}
