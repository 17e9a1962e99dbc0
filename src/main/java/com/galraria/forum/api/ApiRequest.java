package com.galraria.forum.api;

import com.galraria.forum.base.HttpUtils;
import com.galraria.forum.config.ResultCallback2;

/**
 * 当前用户的请求:聊天密码、等级、个人中心
 */
public class ApiRequest<T> {

    public void refreshImPassword(ResultCallback2<T> callback) {
        HttpUtils.post("user/im-password", callback);
    }

    public void getGoldLevel(String uid, String username, ResultCallback2<T> callback) {
        HttpUtils.get("user/level", callback, "uid", uid, "username", username);
    }

    public void getUserCenterData(ResultCallback2<T> callback) {
        HttpUtils.get("user/center", callback);
    }
}
