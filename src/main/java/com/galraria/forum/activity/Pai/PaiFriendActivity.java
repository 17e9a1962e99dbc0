package com.galraria.forum.activity.Pai;

import com.galraria.forum.activity.PlainDetailActivity;

/**
 * 好友推荐
 */
public class PaiFriendActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        api.getRecommendUsers(0, new Shown());
    }

    @Override
    protected void onData(Object data) {
        show("好友推荐", rows(data, "nickname", "u_level_name"));
    }
}
