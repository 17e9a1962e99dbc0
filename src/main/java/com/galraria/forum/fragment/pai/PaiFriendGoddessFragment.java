/*
 * Friend list page that passes 2 to getFriends and shows the nickname and level name for each
 * user.
 */
package com.galraria.forum.fragment.pai;

import com.alibaba.fastjson.JSONArray;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.BaseResultEntity;

/**
 * 好友推荐:女生
 */
public class PaiFriendGoddessFragment extends PaiListFragment {

    @Override
    protected void request(ResultCallback2<BaseResultEntity<JSONArray>> callback) {
        api.getFriends(2, callback);
    }

    @Override
    protected String[] keys() {
        // Each row shows these two values in this order, two spaces apart.
        return new String[]{"nickname", "u_level_name"};
    }
}
