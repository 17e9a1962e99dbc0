/*
 * Nearby posts page: sends the last saved latitude and longitude to getNearPai and shows each
 * post's content with its distance.
 */
package com.galraria.forum.fragment.pai;

import com.alibaba.fastjson.JSONArray;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.BaseResultEntity;
import com.miterix.utilslibrary.SpUtils;

/**
 * 附近的动态:离上次定位由近到远,带距离
 */
public class PaiNearDynamicFragment extends PaiListFragment {

    @Override
    protected void request(ResultCallback2<BaseResultEntity<JSONArray>> callback) {
        // A coordinate that was never saved is read as 0.
        api.getNearPai(SpUtils.getInstance().getFloat("latitude", 0), SpUtils.getInstance().getFloat("longitude", 0), callback);
    }

    @Override
    protected String[] keys() {
        return new String[]{"content", "distance"};
    }
}
