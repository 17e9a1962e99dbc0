/*
 * A self-served ad record, filled only by deserialization: link, validity window, display flags,
 * timing and attached media.
 */
package com.galraria.forum.entity;

import com.galraria.forum.entity.common.CommonAttachEntity;

import java.util.List;

/**
 * 自有广告:附件、展示时段与时长(毫秒)
 */
public class QfAdEntity {
    public int ad_id;
    public int ad_type;
    public String direct;
    /**
     * start_at and expire_at are longs, so callers compare them against a clock in the same unit.
     * This class performs no window check.
     */
    public long start_at;
    public long expire_at;
    public int show_ad;
    public int full_screen;
    /**
     * time and time_skip are ints, so a duration in milliseconds is capped near 24.8 days
     * (2,147,483,647 ms).
     */
    public int time;
    public int time_skip;
    public int show_pass_type;
    /**
     * attach stays null unless set, so callers must null-check it before iterating.
     */
    public List<CommonAttachEntity> attach;

    public int getAd_id() {
        return ad_id;
    }

    public int getAd_type() {
        return ad_type;
    }

    public String getDirect() {
        return direct;
    }

    public long getStart_at() {
        return start_at;
    }

    public long getExpire_at() {
        return expire_at;
    }

    public int getShow_ad() {
        return show_ad;
    }

    public int getFull_screen() {
        return full_screen;
    }

    public int getTime() {
        return time;
    }

    public int getTime_skip() {
        return time_skip;
    }

    public int getShow_pass_type() {
        return show_pass_type;
    }

    public List<CommonAttachEntity> getAttach() {
        return attach;
    }
}
