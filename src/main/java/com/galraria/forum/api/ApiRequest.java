package com.galraria.forum.api;

import com.galraria.forum.base.HttpUtils;
import com.galraria.forum.config.ResultCallback2;

/**
 * 用户的请求:聊天密码、等级、个人中心、主页、红包;帖子、版块、拍(动态)与群组的读取
 */
public class ApiRequest<T> {

    public void refreshImPassword(ResultCallback2<T> callback) {
        HttpUtils.post("user/im-password", callback);
    }

    public void getGoldLevel(String uid, String username, ResultCallback2<T> callback) {
        HttpUtils.get("user/level", callback, "uid", uid, "username", username);
    }

    public void getUserCenterData(ResultCallback2<T> callback) {
        HttpUtils.get("user/center", callback);
    }

    public void getThreadDetail(String tid, ResultCallback2<T> callback) {
        HttpUtils.get("thread/detail", callback, "tid", tid);
    }

    public void getHotThreads(ResultCallback2<T> callback) {
        HttpUtils.get("thread/hot", callback);
    }

    public void getAllForums(ResultCallback2<T> callback) {
        HttpUtils.get("forum/all", callback);
    }

    public void getUserHome(String uid, ResultCallback2<T> callback) {
        HttpUtils.get("user/home", callback, "uid", uid);
    }

    public void getRedPacketList(ResultCallback2<T> callback) {
        HttpUtils.get("user/red-packets", callback);
    }

    /** meet:1 只要异性(遇见),0 全部(好友推荐) */
    public void getRecommendUsers(int meet, ResultCallback2<T> callback) {
        HttpUtils.get("user/recommend", callback, "meet", meet);
    }

    public void getGroupInfo(int gid, ResultCallback2<T> callback) {
        HttpUtils.get("group/info", callback, "gid", gid);
    }

    public void getPaiDetail(String id, ResultCallback2<T> callback) {
        HttpUtils.get("pai/detail", callback, "id", id);
    }

    public void getPaiTag(String tagId, ResultCallback2<T> callback) {
        HttpUtils.get("pai/tag", callback, "tag_id", tagId);
    }

    /** type:0 今日,1 本周,2 本月 */
    public void getWeekOrMonthHot(int page, int type, ResultCallback2<T> callback) {
        HttpUtils.get("pai/hot", callback, "page", page, "type", type);
    }

    public void getNearPai(float latitude, float longitude, ResultCallback2<T> callback) {
        HttpUtils.get("pai/near", callback, "lat", latitude, "lng", longitude);
    }

    /** type:1 评论,其余为赞 */
    public void getPaiMessage(int type, ResultCallback2<T> callback) {
        HttpUtils.get("pai/message", callback, "type", type);
    }

    /** type:1 关注,0 取消关注 */
    public void changeFollow(String uid, int type, ResultCallback2<T> callback) {
        HttpUtils.post("user/follow", callback, "uid", uid, "type", type);
    }

    /** 打开或关闭服务号的消息通知(切换) */
    public void changeServiceNotice(int sid, ResultCallback2<T> callback) {
        HttpUtils.post("service/notice", callback, "sid", sid);
    }
}
