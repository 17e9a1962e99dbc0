package com.galraria.forum.activity.My;

import com.galraria.forum.activity.PlainDetailActivity;

/**
 * 当前用户的红包
 */
public class RedPacketListActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        api.getRedPacketList(new Shown());
    }

    @Override
    protected void onData(Object data) {
        show("我的红包", rows(data, "title", "amount"));
    }
}
