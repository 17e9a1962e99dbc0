/*
 * Maps a numeric weather code to one of four icons using range checks.
 */
package com.galraria.forum.wedgit.WeatherView;

import com.galraria.forum.R;

/**
 * 天气代码到图标:0 晴,1~2 云,3~12 雨,13 起雪
 */
public class WeatherIconMapper {

    public static int getIconRes(int code) {
        // Codes below 1, including negative ones, map to sunny and codes of 13 or more map to
        // snow; for example, 5 maps to rain.
        return code < 1 ? R.mipmap.icon_weather_sunny : code < 3 ? R.mipmap.icon_weather_cloudy : code < 13 ? R.mipmap.icon_weather_rain : R.mipmap.icon_weather_snow;
    }
}
