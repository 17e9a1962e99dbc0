package com.galraria.forum.activity.Pai;

import com.galraria.forum.activity.PlainDetailActivity;

/**
 * 遇见:异性用户
 */
public class PaiFriendMeetActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        api.getRecommendUsers(1, new Shown());
    }

    @Override
    protected void onData(Object data) {
        show("遇见", rows(data, "nickname", "u_level_name"));
    }
}
