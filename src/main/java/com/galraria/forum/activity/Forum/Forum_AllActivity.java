package com.galraria.forum.activity.Forum;

import com.galraria.forum.activity.PlainDetailActivity;

/**
 * 全部版块
 */
public class Forum_AllActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        api.getAllForums(new Shown());
    }

    @Override
    protected void onData(Object data) {
        show("全部版块", rows(data, "name"));
    }
}
