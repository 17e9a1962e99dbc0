/*
 * Sends the app version check and the weather queries (current detail, 15-day forecast and city
 * list), passing names and version strings through as query parameters.
 */
package com.galraria.forum.api;

import com.galraria.forum.base.HttpUtils;
import com.galraria.forum.config.ResultCallback2;

/**
 * 版本检查与天气
 */
public class JsonRequest<T> {

    public void checkVersion(String appId, String versionName, String versionCode, ResultCallback2<T> callback) {
        // All three values are strings, so any null one is dropped from the query instead of being
        // sent as "null".
        HttpUtils.get("app/version", callback, "app_id", appId, "version_name", versionName, "version_code", versionCode);
    }

    public void requestWeatherDetail(String cityName, ResultCallback2<T> callback) {
        HttpUtils.get("weather/detail", callback, "city_name", cityName);
    }

    public void requestWeather15Day(String cityName, ResultCallback2<T> callback) {
        HttpUtils.get("weather/15day", callback, "city_name", cityName);
    }

    public void requestCityList(ResultCallback2<T> callback) {
        HttpUtils.get("weather/cities", callback);
    }
}
