/*
 * Each method sends one request through HttpUtils: reads go by get and changes by post. Parameters
 * pass as name and value pairs in order, and the callback is handed on unchanged. Several privacy
 * setters share user/privacy/set and differ only in the key they send.
 */
package com.galraria.forum.api;

import com.galraria.forum.base.HttpUtils;
import com.galraria.forum.config.ResultCallback2;

/**
 * 用户的请求:聊天密码、等级、个人中心、主页、红包;帖子、版块、拍(动态)与群组的读取
 */
public class ApiRequest<T> {

    public void refreshImPassword(ResultCallback2<T> callback) {
        // A post with no parameters.
        HttpUtils.post("user/im-password", callback);
    }

    public void getGoldLevel(String uid, String username, ResultCallback2<T> callback) {
        // Sends both uid and username.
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

    /** 标题或内容含 kw 的帖子 */
    public void searchThreads(String kw, ResultCallback2<T> callback) {
        HttpUtils.get("thread/search", callback, "kw", kw);
    }

    public void getUserHome(String uid, ResultCallback2<T> callback) {
        HttpUtils.get("user/home", callback, "uid", uid);
    }

    public void getRedPacketList(ResultCallback2<T> callback) {
        HttpUtils.get("user/red-packets", callback);
    }

    /** meet:1 只要异性(遇见),0 全部(好友推荐) */
    public void getRecommendUsers(int meet, ResultCallback2<T> callback) {
        // meet goes out as given; values other than 0 and 1 are not filtered here.
        HttpUtils.get("user/recommend", callback, "meet", meet);
    }

    public void getGroupInfo(int gid, ResultCallback2<T> callback) {
        // gid is an int here, for both reading a group and joining one.
        HttpUtils.get("group/info", callback, "gid", gid);
    }

    public void joinGroup(int gid, ResultCallback2<T> callback) {
        HttpUtils.post("group/join", callback, "gid", gid);
    }

    public void getPaiDetail(String id, ResultCallback2<T> callback) {
        HttpUtils.get("pai/detail", callback, "id", id);
    }

    public void getPaiTag(String tagId, ResultCallback2<T> callback) {
        // tagId is sent as tag_id.
        HttpUtils.get("pai/tag", callback, "tag_id", tagId);
    }

    /** type:0 今日,1 本周,2 本月 */
    public void getWeekOrMonthHot(int page, int type, ResultCallback2<T> callback) {
        HttpUtils.get("pai/hot", callback, "page", page, "type", type);
    }

    public void getNearPai(float latitude, float longitude, ResultCallback2<T> callback) {
        // The floats go out as lat and lng, latitude first.
        HttpUtils.get("pai/near", callback, "lat", latitude, "lng", longitude);
    }

    /** type:1 评论,其余为赞 */
    public void getPaiMessage(int type, ResultCallback2<T> callback) {
        HttpUtils.get("pai/message", callback, "type", type);
    }

    public void requestProfile(int uid, ResultCallback2<T> callback) {
        HttpUtils.get("user/profile", callback, "uid", uid);
    }

    /** type:1 手机,2 性别,3 签名,4 生日,5 昵称 */
    public void updateProfile(int type, String value, ResultCallback2<T> callback) {
        // One endpoint serves every field: type picks which one and value is always a string, so
        // the caller formats gender or birthday before sending.
        HttpUtils.post("user/profile/update", callback, "type", type, "value", value);
    }

    /** url 为上传服务传好的图片地址 */
    public void uploadAvatar(int type, String url, ResultCallback2<T> callback) {
        // type goes along with url; the image must already be uploaded.
        HttpUtils.post("user/avatar", callback, "type", type, "url", url);
    }

    public void getPrivateStatus(ResultCallback2<T> callback) {
        HttpUtils.get("user/privacy", callback);
    }

    /** type:0 谁能看我的列表与主页,1 能看多久以内的 */
    public void setUserListPrivacy(int type, int value, ResultCallback2<T> callback) {
        // type 0 sets the key user_list_who; any other type, not only 1, sets user_list_how_long.
        HttpUtils.post("user/privacy/set", callback, "key", type == 0 ? "user_list_who" : "user_list_how_long", "value", value);
    }

    public void setFriendPrivacy(int privacy, ResultCallback2<T> callback) {
        // Same endpoint as setUserListPrivacy, with the fixed key privacy_status.
        HttpUtils.post("user/privacy/set", callback, "key", "privacy_status", "value", privacy);
    }

    public void setChatPrivacy(int privacy, ResultCallback2<T> callback) {
        // Same endpoint again, with the key chat_privacy_status.
        HttpUtils.post("user/privacy/set", callback, "key", "chat_privacy_status", "value", privacy);
    }

    public void setBakName(String uid, String name, ResultCallback2<T> callback) {
        // uid and name go out as sent, with no trimming here.
        HttpUtils.post("user/bak-name", callback, "uid", uid, "name", name);
    }

    public void getBlackList(ResultCallback2<T> callback) {
        HttpUtils.get("user/black-list", callback);
    }

    /** type:4 头像,1 动态图片;data 为文件内容的 Base64 */
    public void uploadImage(int type, String data, ResultCallback2<T> callback) {
        // The whole image travels as Base64 in a single post parameter.
        HttpUtils.post("upload/image", callback, "type", type, "data", data);
    }

    public void getAddressList(ResultCallback2<T> callback) {
        HttpUtils.get("user/address", callback);
    }

    /** 全部话题,动态多的在前 */
    public void getPaiTags(ResultCallback2<T> callback) {
        HttpUtils.get("pai/tags", callback);
    }

    /** 在话题下发过动态的人 */
    public void getPaiParticipants(String tagId, ResultCallback2<T> callback) {
        // tag_id picks which topic's participants are returned.
        HttpUtils.get("pai/participants", callback, "tag_id", tagId);
    }

    /** 发布动态:图片为上传后的地址;不显示位置时 address 为空 */
    public void publishPai(String content, Integer tagId, String address, Double lat, Double lng, java.util.List<String> images, String video, long coverTime, ResultCallback2<T> callback) {
        // The boxed tagId, lat and lng may be null; images holds addresses that are already
        // uploaded, and coverTime goes out as cover_time.
        HttpUtils.post("pai/publish", callback, "content", content, "tag_id", tagId, "address", address, "lat", lat, "lng", lng, "images", images, "video", video, "cover_time", coverTime);
    }

    /** 发帖:发到版块 fid,typeid 为主题分类(0 无分类) */
    public void publishThread(String fid, int typeId, String title, String content, ResultCallback2<T> callback) {
        // typeId goes out as typeid.
        HttpUtils.post("thread/publish", callback, "fid", fid, "typeid", typeId, "title", title, "content", content);
    }

    /** 交友资料:特权礼物是否需要会员、当前用户是否会员 */
    public void getMakeFriendsInfo(int uid, ResultCallback2<T> callback) {
        HttpUtils.get("meet/info", callback, "uid", uid);
    }

    /** 保存交友资料(昵称、性别 1 男 2 女)并入驻交友 */
    public void joinMeet(String nickname, int gender, ResultCallback2<T> callback) {
        // gender goes out as the int given, with no check against 1 or 2.
        HttpUtils.post("meet/join", callback, "nickname", nickname, "gender", gender);
    }

    /** type:1 关注,0 取消关注 */
    public void changeFollow(String uid, int type, ResultCallback2<T> callback) {
        // type goes out as given; uid is a String here, while requestProfile takes an int.
        HttpUtils.post("user/follow", callback, "uid", uid, "type", type);
    }

    /** 打开或关闭服务号的消息通知(切换) */
    public void changeServiceNotice(int sid, ResultCallback2<T> callback) {
        // No on or off value is sent; each call toggles the current state.
        HttpUtils.post("service/notice", callback, "sid", sid);
    }
}
