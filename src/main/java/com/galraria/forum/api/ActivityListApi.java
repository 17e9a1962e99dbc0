/*
 * Each method maps one home-screen request to a single HttpUtils get or post, passing parameters
 * as name and value pairs in order.
 */
package com.galraria.forum.api;

import com.galraria.forum.base.HttpUtils;
import com.galraria.forum.config.ResultCallback2;

/**
 * 首页相关请求:基础设置、隐私政策、活动、专题、广告点击
 */
public class ActivityListApi<T> {

    public void getBaseSetting(ResultCallback2<T> callback) {
        HttpUtils.get("setting/base", callback);
    }

    public void getPrivacyPolicy(ResultCallback2<T> callback) {
        HttpUtils.get("setting/privacy", callback);
    }

    public void getActivityList(int page, ResultCallback2<T> callback) {
        HttpUtils.get("activity/list", callback, "page", page);
    }

    /**
     * Sends both page and cursor; tagId goes out as tag_id.
     */
    public void getSpecialTopicData(int sid, int tagId, int page, int cursor, ResultCallback2<T> callback) {
        HttpUtils.get("topic/special", callback, "sid", sid, "tag_id", tagId, "page", page, "cursor", cursor);
    }

    public void reportAdClick(int adType, String position, String adId, ResultCallback2<T> callback) {
        // The only post here; ad_type, position and ad_id are reported together.
        HttpUtils.post("ad/click", callback, "ad_type", adType, "position", position, "ad_id", adId);
    }

    /** type:1 我喜欢的,0 喜欢我的,2 相互喜欢 */
    public void getMyLikeList(int type, int page, ResultCallback2<T> callback) {
        // type goes out unchanged, so values other than 0, 1 and 2 reach the server as given.
        HttpUtils.get("meet/likes", callback, "type", type, "page", page);
    }
}
