package com.galraria.forum.activity.Pai;

import com.galraria.forum.activity.PlainDetailActivity;
import com.miterix.utilslibrary.SpUtils;

/**
 * 附近:离上次定位由近到远的动态
 */
public class PaiNearActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        api.getNearPai(SpUtils.getInstance().getFloat("latitude", 0), SpUtils.getInstance().getFloat("longitude", 0), new Shown());
    }

    @Override
    protected void onData(Object data) {
        show("附近", rows(data, "content", "distance"));
    }
}
