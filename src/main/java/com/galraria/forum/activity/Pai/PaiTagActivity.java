package com.galraria.forum.activity.Pai;

import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.activity.PlainDetailActivity;

/**
 * 标签:按 tag_id 显示标签名及其动态
 */
public class PaiTagActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        api.getPaiTag(getIntent().getStringExtra("tag_id"), new Shown());
    }

    @Override
    protected void onData(Object data) {
        JSONObject tag = (JSONObject) data;
        show(tag.getString("name"), rows(tag.get("list"), "content"));
    }
}
