package com.galraria.forum.api;

import com.galraria.forum.base.HttpUtils;
import com.galraria.forum.config.ResultCallback2;

/**
 * 拍(动态)与短视频的请求:信息流分页、点赞;详情、热门、附近等读取继承自 ApiRequest
 */
public class HttpRequester<T> extends ApiRequest<T> {

    /** feedType:1 最新动态,2 好友动态;cursor 为上一页返回的游标,第一页为 0 */
    public void requestModuleList(int feedType, int page, int cursor, ResultCallback2<T> callback) {
        HttpUtils.get("pai/list", callback, "type", feedType, "page", page, "cursor", cursor);
    }

    /** type:1 拍,2 短视频;已赞则取消 */
    public void like(String id, int type, ResultCallback2<T> callback) {
        HttpUtils.post("pai/like", callback, "id", id, "type", type);
    }
}
