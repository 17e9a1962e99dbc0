package com.galraria.forum.activity;

import com.galraria.forum.api.ActivityListApi;
import com.galraria.forum.entity.BaseResultEntity;

/**
 * 活动:近期活动列表
 */
public class HomeActivityActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        new ActivityListApi<BaseResultEntity<Object>>().getActivityList(1, new Shown());
    }

    @Override
    protected void onData(Object data) {
        show("活动", rows(data, "title", "when"));
    }
}
