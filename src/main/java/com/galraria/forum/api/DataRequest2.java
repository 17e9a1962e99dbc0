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

    public void getClassifyList(int categoryId, String kw, int cursor, ResultCallback2<T> callback) {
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
        HttpUtils.get("classify/search", callback, "category_id", categoryId, "kw", kw);
    }

    /** 登录用户收到的分类信息通知 */
    public void getNotices(ResultCallback2<T> callback) {
        HttpUtils.get("classify/notices", callback);
    }
}
