/*
 * Fetches one page of meet records: either the people the user met or the people who met the user.
 */
package com.galraria.forum.api;

import com.galraria.forum.base.HttpUtils;
import com.galraria.forum.config.ResultCallback2;

/**
 * 我的遇见
 */
public class MyMeetRequest<T> {

    /** type:0 我遇见的,1 遇见我的 */
    public void getMeetList(int type, int page, ResultCallback2<T> callback) {
        HttpUtils.get("meet/list", callback, "type", type, "page", page);
    }
}
