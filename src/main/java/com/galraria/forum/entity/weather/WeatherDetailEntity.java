package com.galraria.forum.entity.weather;

import com.galraria.forum.entity.BaseResultEntity;

/**
 * 城市天气详情的响应
 */
public class WeatherDetailEntity extends BaseResultEntity<WeatherDetailDataEntity> {
}
