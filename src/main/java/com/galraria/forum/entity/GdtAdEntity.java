/*
 * Ad placement settings deserialized into public fields, each exposed through a matching getter.
 */
package com.galraria.forum.entity;

/**
 * 广点通广告位
 */
public class GdtAdEntity {
    public int full_screen;
    /**
     * timeout and refresh_interval are raw ints with no unit or range checks here, and a missing
     * value leaves 0.
     */
    public int timeout;
    public int placement_type_ver;
    public int refresh_interval;
    /**
     * The media and ad ids are kept as strings and stay null when absent.
     */
    public String android_media_id;
    public String android_ad_id;

    public int getFull_screen() {
        return full_screen;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getPlacement_type_ver() {
        return placement_type_ver;
    }

    public int getRefresh_interval() {
        return refresh_interval;
    }

    public String getAndroid_media_id() {
        return android_media_id;
    }

    public String getAndroid_ad_id() {
        return android_ad_id;
    }
}
