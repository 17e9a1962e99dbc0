/*
 * Covers the classified-ads feature from feed to management: browsing the home feed and category
 * lists by cursor, loading a category's form and publishing it, searching, and collecting and
 * managing the user's own posts. Each method maps to one endpoint, with GET for reads and a JSON
 * POST for changes, so the callback's type parameter alone decides how the reply is parsed.
 */
package com.galraria.forum.api;

import com.galraria.forum.base.HttpUtils;
import com.galraria.forum.config.ResultCallback2;

/**
 * 分类信息的请求:首页信息流、分类与发布表单、列表、搜索
 */
public class DataRequest2<T> {

    /** lastStatus、cursor 为上一页返回的翻页位置,0 为第一页 */
    public void requestData(int lastStatus, int cursor, ResultCallback2<T> callback) {
        HttpUtils.get("classify/home", callback, "last_status", lastStatus, "cursor", cursor);
    }

    public void getCategories(ResultCallback2<T> callback) {
        HttpUtils.get("classify/categories", callback);
    }

    public void getCategoryForm(int categoryId, ResultCallback2<T> callback) {
        HttpUtils.get("classify/form", callback, "category_id", categoryId);
    }

    /** fields:表单各项的名称与所填的值 */
    public void publishInfo(int categoryId, Object fields, ResultCallback2<T> callback) {
        // fields is serialised as a nested value inside the JSON body, so it can be a map of field
        // name to value rather than a flat string.
        HttpUtils.post("classify/publish", callback, "category_id", categoryId, "fields", fields);
    }

    public void getClassifyList(int categoryId, String kw, int cursor, ResultCallback2<T> callback) {
        // A null kw is dropped from the query; categoryId and cursor are always sent.
        HttpUtils.get("classify/list", callback, "category_id", categoryId, "kw", kw, "cursor", cursor);
    }

    public void fuzzySearch(int categoryId, String kw, ResultCallback2<T> callback) {
        HttpUtils.get("classify/suggest", callback, "category_id", categoryId, "kw", kw);
    }

    /** 各分类(category_id 的子分类,0 为顶层)的命中数 */
    public void searchCategories(String categoryId, String kw, ResultCallback2<T> callback) {
        HttpUtils.get("classify/search", callback, "category_id", categoryId, "kw", kw);
    }

    public void searchResult(String categoryId, String kw, ResultCallback2<T> callback) {
        // Sends exactly the same request as searchCategories; the two differ only in the callback
        // type the reply is parsed into.
        HttpUtils.get("classify/search", callback, "category_id", categoryId, "kw", kw);
    }

    /** 登录用户收到的分类信息通知 */
    public void getNotices(ResultCallback2<T> callback) {
        HttpUtils.get("classify/notices", callback);
    }

    /** 我的分类信息:status 1 审核中,2 展示中,3 未支付,4 已过期 */
    public void getMyClassifyList(int status, int cursor, ResultCallback2<T> callback) {
        HttpUtils.get("classify/mine", callback, "status", status, "cursor", cursor);
    }

    /** 管理面板的数据:剩余刷新次数、置顶的价格与信息本身 */
    public void getManageInfo(int infoId, ResultCallback2<T> callback) {
        HttpUtils.get("classify/manage-info", callback, "info_id", infoId);
    }

    /** action:refresh 刷新,top 置顶(需支付),done 成交,off 下架 */
    public void manageInfo(int infoId, String action, ResultCallback2<T> callback) {
        // action is sent as the raw string and is not checked here against the four values listed
        // above.
        HttpUtils.post("classify/manage", callback, "info_id", infoId, "action", action);
    }

    public void getInfoDetail(int infoId, ResultCallback2<T> callback) {
        HttpUtils.get("classify/detail", callback, "info_id", infoId);
    }

    /** type:1 收藏,0 取消收藏 */
    public void collect(int infoId, int type, ResultCallback2<T> callback) {
        HttpUtils.post("classify/collect", callback, "info_id", infoId, "type", type);
    }

    public void removeCollect(int infoId, ResultCallback2<T> callback) {
        // Uncollecting goes through collect with type 0, so both operations share one endpoint.
        collect(infoId, 0, callback);
    }

    public void getCollectList(int cursor, ResultCallback2<T> callback) {
        HttpUtils.get("classify/collects", callback, "cursor", cursor);
    }

    public void getConsumeList(int cursor, ResultCallback2<T> callback) {
        HttpUtils.get("classify/consumes", callback, "cursor", cursor);
    }
}
