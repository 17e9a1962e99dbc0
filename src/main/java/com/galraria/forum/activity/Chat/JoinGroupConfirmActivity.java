package com.galraria.forum.activity.Chat;

import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.activity.PlainDetailActivity;

import java.util.Arrays;

/**
 * 加入群组:按 gid 显示群名、简介与人数
 */
public class JoinGroupConfirmActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        api.getGroupInfo(getIntent().getIntExtra("gid", 0), new Shown());
    }

    @Override
    protected void onData(Object data) {
        JSONObject group = (JSONObject) data;
        show(group.getString("name"), Arrays.asList(group.getString("desc"), group.getString("member_num") + "人"));
    }
}
