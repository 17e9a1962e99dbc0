/*
 * Requests the current user's blacklist and shows each entry's nickname as one row under the title
 * 黑名单.
 */
package com.galraria.forum.activity.My;

import com.galraria.forum.activity.PlainDetailActivity;

/**
 * 黑名单:当前用户拉黑的人
 */
public class BlackListActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        api.getBlackList(new Shown());
    }

    @Override
    protected void onData(Object data) {
        show("黑名单", rows(data, "nickname"));
    }
}
