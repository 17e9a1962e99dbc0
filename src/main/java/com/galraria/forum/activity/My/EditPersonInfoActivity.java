package com.galraria.forum.activity.My;

import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.activity.PlainDetailActivity;
import com.miterix.dbhelper.user.LoginManager;

import java.util.Collections;

/**
 * 完善资料。Smallest version written by issue 13 (the owner, issue 14, replaces it): how complete
 * the user's profile is.
 */
public class EditPersonInfoActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        api.requestProfile(LoginManager.getInstance().getUid(), new Shown());
    }

    @Override
    protected void onData(Object data) {
        show("完善资料", Collections.singletonList("资料完善度 " + ((JSONObject) data).getIntValue("profile_percent") + "%"));
    }
}
