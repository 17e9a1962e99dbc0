/*
 * Holds the home-screen weather for the located city as public fields with getters: name, text, a
 * numeric weather_type and a weather_pic string.
 */
package com.galraria.forum.entity.weather;

/**
 * 首页定位城市的天气
 */
public class HomeWeatherEntity {
    public String city_name;
    public String weather;
    public int weather_type;
    public String weather_pic;

    public String getCity_name() {
        return city_name;
    }

    public String getWeather() {
        return weather;
    }

    public int getWeather_type() {
        return weather_type;
    }

    public String getWeather_pic() {
        return weather_pic;
    }
}
