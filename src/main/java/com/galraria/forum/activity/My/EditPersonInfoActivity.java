package com.galraria.forum.activity.My;

import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.activity.PlainDetailActivity;
import com.miterix.dbhelper.user.LoginManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 完善交友资料:当前用户的昵称、性别与等级
 */
public class EditPersonInfoActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        api.getUserHome("" + LoginManager.getInstance().getUid(), new Shown());
    }

    @Override
    protected void onData(Object data) {
        JSONObject user = (JSONObject) data;
        show("交友资料", new ArrayList<>(Arrays.asList(user.getString("nickname"), user.getIntValue("gender") == 1 ? "男" : "女", user.getString("u_level_name"))));
    }
}
