package com.galraria.forum.api;

import com.galraria.forum.base.HttpUtils;
import com.galraria.forum.config.ResultCallback2;

/**
 * 版本检查
 */
public class JsonRequest<T> {

    public void checkVersion(String appId, String versionName, String versionCode, ResultCallback2<T> callback) {
        HttpUtils.get("app/version", callback, "app_id", appId, "version_name", versionName, "version_code", versionCode);
    }
}
