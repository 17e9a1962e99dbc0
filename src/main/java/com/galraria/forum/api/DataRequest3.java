/*
 * Loads the discover page modules and a paged short-video feed.
 */
package com.galraria.forum.api;

import com.galraria.forum.base.HttpUtils;
import com.galraria.forum.config.ResultCallback2;

/**
 * 发现页与短视频列表的请求
 */
public class DataRequest3<T> {

    public void requestDiscoverData(ResultCallback2<T> callback) {
        HttpUtils.get("discover/modules", callback);
    }

    /** type:1 推荐,2 关注;uid 不为空时只列该用户的短视频 */
    public void requestShortVideoList(int type, int page, String uid, ResultCallback2<T> callback) {
        // A null uid is left out of the query entirely rather than sent as an empty value.
        HttpUtils.get("video/list", callback, "type", type, "page", page, "uid", uid);
    }
}
