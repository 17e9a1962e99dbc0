/*
 * Hosts the recent-activities fragment under the title 活动 and loads no data of its own.
 */
package com.galraria.forum.activity;

import com.galraria.forum.fragment.home.HomeActivityFragment;

/**
 * 活动:近期活动列表
 */
public class HomeActivityActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        host("活动", new HomeActivityFragment());
    }
}
