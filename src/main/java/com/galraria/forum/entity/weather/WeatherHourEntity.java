/*
 * One hourly row; here temperature is an int, not a string.
 */
package com.galraria.forum.entity.weather;

/**
 * 逐小时天气:时刻、温度、天气代码
 */
public class WeatherHourEntity {
    public String hour;
    public int temperature;
    public int weather_code;
}
