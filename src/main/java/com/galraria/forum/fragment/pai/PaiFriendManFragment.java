/*
 * Friend list page that passes 1 to getFriends and shows the nickname and level name for each
 * user.
 */
package com.galraria.forum.fragment.pai;

import com.alibaba.fastjson.JSONArray;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.BaseResultEntity;

/**
 * 好友推荐:男生
 */
public class PaiFriendManFragment extends PaiListFragment {

    @Override
    protected void request(ResultCallback2<BaseResultEntity<JSONArray>> callback) {
        api.getFriends(1, callback);
    }

    @Override
    protected String[] keys() {
        // Each row shows these two values in this order, two spaces apart.
        return new String[]{"nickname", "u_level_name"};
    }
}
