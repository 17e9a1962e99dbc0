/*
 * Shows the user's pai messages as nickname and content rows; the "type" extra is sent to
 * getPaiMessage and defaults to 1 when missing.
 */
package com.galraria.forum.activity.My.mypai;

import com.galraria.forum.activity.PlainDetailActivity;

/**
 * 拍的消息:type 1 为收到的评论,其余为收到的赞
 */
public class PaiMessageActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        api.getPaiMessage(getIntent().getIntExtra("type", 1), new Shown());
    }

    @Override
    protected void onData(Object data) {
        show("消息", rows(data, "nickname", "content"));
    }
}
