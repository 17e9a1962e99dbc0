/*
 * Holds one city's full weather as public fields with getters: current conditions as strings,
 * season and weather_code as ints, three DayEntity forecasts, and lists of hourly rows, advices
 * and ads. Two helpers turn numbers into drawable resources. getWeatherTermImg maps a season to
 * one of four mipmaps, and getWeatherHeadBgImg defers to WeatherIconMapper for a weather code.
 * Both take the value as a parameter instead of reading the field, so callers pass getSeason() or
 * getWeather_code() explicitly. The lists stay null until set.
 */
package com.galraria.forum.entity.weather;

import com.galraria.forum.R;
import com.galraria.forum.wedgit.WeatherView.WeatherIconMapper;

import java.util.List;

/**
 * 城市天气:当前、未来三天(t1~t3)、逐小时、建议与广告
 */
public class WeatherDetailDataEntity {
    public String temperature;
    public String area;
    public String lunar;
    public String weather;
    public String wind_direction;
    public String wind_power;
    public String uv;
    public String uv_power;
    public String air;
    public String air_quality;
    public int season;
    public int weather_code;
    public DayEntity t1;
    public DayEntity t2;
    public DayEntity t3;
    public List<WeatherHourEntity> hour_data;
    public List<WeatherAdviseEntity> advices;
    public List<WeatherAdEntity> ad;

    public String getTemperature() {
        return temperature;
    }

    public String getArea() {
        return area;
    }

    public String getLunar() {
        return lunar;
    }

    public String getWeather() {
        return weather;
    }

    public String getWind_direction() {
        return wind_direction;
    }

    public String getWind_power() {
        return wind_power;
    }

    public String getUv() {
        return uv;
    }

    public String getUv_power() {
        return uv_power;
    }

    public String getAir() {
        return air;
    }

    public String getAir_quality() {
        return air_quality;
    }

    public int getSeason() {
        return season;
    }

    public int getWeather_code() {
        return weather_code;
    }

    public DayEntity getT1() {
        return t1;
    }

    public DayEntity getT2() {
        return t2;
    }

    public DayEntity getT3() {
        return t3;
    }

    public List<WeatherHourEntity> getHourData() {
        return hour_data;
    }

    public List<WeatherAdviseEntity> getAdvices() {
        return advices;
    }

    public List<WeatherAdEntity> getAd() {
        return ad;
    }

    /**
     * Only ad has a setter, so the ad list alone can be replaced after parsing.
     */
    public void setAd(List<WeatherAdEntity> ad) {
        this.ad = ad;
    }

    /** 季节 1~4 (春夏秋冬) 的节气图 */
    public int getWeatherTermImg(int season) {
        // The array is rebuilt on each call. Its order must stay spring, summer, autumn, winter to
        // line up with season values 1 to 4.
        int[] terms = {R.mipmap.icon_weather_spring, R.mipmap.icon_weather_summer, R.mipmap.icon_weather_autumn, R.mipmap.icon_weather_winter};
        // Clamps season minus one into 0..3: season 1 gives index 0 and 4 gives 3, while 0 or any
        // negative gives 0 and 7 gives 3, so an out-of-range season never throws.
        return terms[Math.max(0, Math.min(3, season - 1))];
    }

    /** 顶部背景:天气代码的图 */
    public int getWeatherHeadBgImg(int code) {
        // Turning the code into a drawable is left entirely to WeatherIconMapper.getIconRes.
        return WeatherIconMapper.getIconRes(code);
    }

    /** 某一天的预报 */
    public static class DayEntity {
        public String date;
        public String weather;
        public String temperature;
        public String air_quality;
        public int weather_code;

        public String getDate() {
            return date;
        }

        public String getWeather() {
            return weather;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getAir_quality() {
            return air_quality;
        }

        public int getWeather_code() {
            return weather_code;
        }
    }

    /** 天气页的广告 */
    public static class WeatherAdEntity {
        /**
         * The ad fields have no getters; read them directly.
         */
        public int ad_id;
        public String image;
        public String direct;
    }
}
