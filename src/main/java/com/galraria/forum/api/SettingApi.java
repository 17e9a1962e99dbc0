/*
 * Fetches the base settings with one GET and no parameters.
 */
package com.galraria.forum.api;

import com.galraria.forum.base.HttpUtils;
import com.galraria.forum.config.ResultCallback2;

/**
 * 启动页的设置请求
 */
public class SettingApi<T> {

    public void getBaseSetting(ResultCallback2<T> callback) {
        HttpUtils.get("setting/base", callback);
    }
}
