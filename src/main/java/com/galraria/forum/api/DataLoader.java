/*
 * Calls the gift endpoints: listing gifts, sending one, and the user's received or sent gifts,
 * with every argument passed through as a request parameter.
 */
package com.galraria.forum.api;

import com.galraria.forum.base.HttpUtils;
import com.galraria.forum.config.ResultCallback2;

/**
 * 礼物:礼物列表与金币余额、赠送、我收到和送出的礼物
 */
public class DataLoader<T> {

    /** type:0 普通礼物,1 特权礼物 */
    public void getGiftList(int type, ResultCallback2<T> callback) {
        HttpUtils.get("gift/list", callback, "type", type);
    }

    /** page 0 为普通礼物,1 为特权礼物 */
    public void requestGifts(int page, ResultCallback2<T> callback) {
        // Forwards page unchanged as the gift type, so page 0 lists ordinary gifts and page 1
        // privileged ones; no paging parameter is sent.
        getGiftList(page, callback);
    }

    public void sendGift(int gid, int num, int type, int targetId, int toUid, int fid, ResultCallback2<T> callback) {
        HttpUtils.post("gift/send", callback, "gid", gid, "num", num, "type", type, "target_id", targetId, "to_uid", toUid, "fid", fid);
    }

    /** type:1 收到的,2 送出的 */
    public void getMyGifts(int type, ResultCallback2<T> callback) {
        HttpUtils.get("gift/mine", callback, "type", type);
    }
}
