package com.galraria.forum.activity.Pai;

import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.activity.PlainDetailActivity;

import java.util.List;

/**
 * 动态详情:按 id 显示作者、内容与评论
 */
public class PaiDetailActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        api.getPaiDetail(getIntent().getStringExtra("id"), new Shown());
    }

    @Override
    protected void onData(Object data) {
        JSONObject pai = (JSONObject) data;
        List<String> rows = rows(pai.get("replies"), "nickname", "content");
        rows.add(0, pai.getString("content"));
        show(pai.getString("nickname"), rows);
    }
}
