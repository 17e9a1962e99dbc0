/*
 * Fetches the user's groups and a paged message list for one service account, each as a single GET
 * through HttpUtils.
 */
package com.galraria.forum.api;

import com.galraria.forum.base.HttpUtils;
import com.galraria.forum.config.ResultCallback2;

/**
 * 聊天的请求:我的群组、服务号消息
 */
public class DataRequest<T> {

    public void getMyGroups(ResultCallback2<T> callback) {
        HttpUtils.get("group/my", callback);
    }

    public void getServiceDetail(int sid, int page, ResultCallback2<T> callback) {
        HttpUtils.get("service/detail", callback, "sid", sid, "page", page);
    }
}
