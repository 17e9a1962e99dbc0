package com.galraria.forum.util;

import android.content.Context;

import com.galraria.forum.api.ActivityListApi;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.SimpleReplyEntity;

/**
 * 广告点击统计
 */
public class AdStatHelper {

    /**
     * @param position the slot key, such as "1" (splash) or "4_2" (info flow)
     */
    public static void reportAdClick(Context context, int adType, String position, String adId) {
        // The reply is not looked at, so a failed report changes nothing for the caller.
        new ActivityListApi<SimpleReplyEntity>().reportAdClick(adType, position, adId, new ResultCallback2<SimpleReplyEntity>() {
        });
    }
}
