/*
 * Public fields with plain getters; either field may be null when unset.
 */
package com.galraria.forum.entity.weather;

/**
 * 生活建议:标题与说明
 */
public class WeatherAdviseEntity {
    public String title;
    public String detail;

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }
}
