/*
 * Requests the hot threads and shows their titles under the heading "今日热门".
 */
package com.galraria.forum.activity.Forum;

import com.galraria.forum.activity.PlainDetailActivity;

/**
 * 今日热门:浏览最多的帖子
 */
public class HomeHotActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        api.getHotThreads(new Shown());
    }

    @Override
    protected void onData(Object data) {
        show("今日热门", rows(data, "title"));
    }
}
