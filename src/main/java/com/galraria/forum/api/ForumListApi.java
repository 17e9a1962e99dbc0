package com.galraria.forum.api;

import com.galraria.forum.base.HttpUtils;
import com.galraria.forum.config.ResultCallback2;

/**
 * 版块请求
 */
public class ForumListApi<T> {

    public void requestPlateData(int page, int typeId, String fid, int sortId, int orderBy, String cursor, ResultCallback2<T> callback) {
        HttpUtils.get("forum/plate", callback, "page", page, "typeid", typeId, "fid", fid, "sortid", sortId, "orderby", orderBy, "cursor", cursor);
    }

    /** type:1 收藏,0 取消收藏 */
    public void collectForum(String fid, int type, ResultCallback2<T> callback) {
        HttpUtils.post("forum/collect", callback, "fid", fid, "type", type);
    }
}
