package com.galraria.forum.activity.My;

import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.activity.PlainDetailActivity;

import java.util.List;

/**
 * 个人主页:按 uid 读取昵称、等级与其动态
 */
public class PersonHomeActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        api.getUserHome(getIntent().getStringExtra("uid"), new Shown());
    }

    @Override
    protected void onData(Object data) {
        JSONObject user = (JSONObject) data;
        List<String> rows = rows(user.get("pais"), "content");
        rows.add(0, user.getString("u_level_name"));
        show(user.getString("nickname"), rows);
    }
}
