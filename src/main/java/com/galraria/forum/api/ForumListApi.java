/*
 * Reads forum boards and their posts and toggles a board's favourite state, with one endpoint per
 * method.
 */
package com.galraria.forum.api;

import com.galraria.forum.base.HttpUtils;
import com.galraria.forum.config.ResultCallback2;

/**
 * 版块请求
 */
public class ForumListApi<T> {

    public void requestPlateData(int page, int typeId, String fid, int sortId, int orderBy, String cursor, ResultCallback2<T> callback) {
        // fid and cursor are strings, so passing null for either drops it from the query, while
        // the four int filters are always sent.
        HttpUtils.get("forum/plate", callback, "page", page, "typeid", typeId, "fid", fid, "sortid", sortId, "orderby", orderBy, "cursor", cursor);
    }

    /** type:1 收藏,0 取消收藏 */
    public void collectForum(String fid, int type, ResultCallback2<T> callback) {
        HttpUtils.post("forum/collect", callback, "fid", fid, "type", type);
    }

    /** fid 0:全部一级版块;各带第 page 页子版块 */
    public void getAllForums(int fid, int page, ResultCallback2<T> callback) {
        HttpUtils.get("forum/all", callback, "fid", fid, "page", page);
    }

    /** 一级版块 fid 已有 page 页子版块时,其后的一页 */
    public void getSubForums(String fid, String page, ResultCallback2<T> callback) {
        // Both arguments are strings, so a null fid or page is omitted rather than sent.
        HttpUtils.get("forum/sub", callback, "fid", fid, "page", page);
    }

    /** 各版块的帖子,order:hits 24 小时热门,其余为最新发表 */
    public void requestForumPlates(int page, String order, ResultCallback2<T> callback) {
        HttpUtils.get("forum/plates", callback, "page", page, "order", order);
    }
}
