/*
 * Nearby-people screen. It sends the last stored coordinates to the API and shows the nicknames
 * found, without repeats.
 */
package com.galraria.forum.activity.Chat;

import com.galraria.forum.activity.PlainDetailActivity;
import com.miterix.utilslibrary.SpUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * 雷达:离上次定位最近的人
 */
public class RadarActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        // Both coordinates are 0 when no location has been stored.
        api.getNearPai(SpUtils.getInstance().getFloat("latitude", 0), SpUtils.getInstance().getFloat("longitude", 0), new Shown());
    }

    @Override
    protected void onData(Object data) {
        // LinkedHashSet drops repeated nicknames and keeps the first occurrence in order.
        show("雷达", new ArrayList<>(new LinkedHashSet<>(rows(data, "nickname"))));
    }
}
