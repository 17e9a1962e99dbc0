/*
 * Loads one thread by the tid intent extra and shows its title as the heading, with its
 * description and forum name as rows.
 */
package com.galraria.forum.activity.Forum;

import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.activity.PlainDetailActivity;

import java.util.Arrays;

/**
 * 帖子:按 tid 读取标题与内容
 */
public class PostActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        api.getThreadDetail(getIntent().getStringExtra("tid"), new Shown());
    }

    @Override
    protected void onData(Object data) {
        // Any data that is not a JSONObject makes this cast throw ClassCastException.
        JSONObject post = (JSONObject) data;
        show(post.getString("title"), Arrays.asList(post.getString("desc"), post.getString("forum_name")));
    }
}
