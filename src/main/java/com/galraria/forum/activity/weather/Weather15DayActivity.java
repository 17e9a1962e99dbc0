/*
 * Requests 15-day weather for the city_name extra and lists each day's date, weather and
 * temperature under the city's name.
 */
package com.galraria.forum.activity.weather;

import com.galraria.forum.activity.PlainDetailActivity;
import com.galraria.forum.api.JsonRequest;
import com.galraria.forum.entity.BaseResultEntity;

/**
 * 15 天天气:city_name 所指城市逐日的天气与温度
 */
public class Weather15DayActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        new JsonRequest<BaseResultEntity<Object>>().requestWeather15Day(getIntent().getStringExtra("city_name"), new Shown());
    }

    @Override
    protected void onData(Object data) {
        // A missing city_name extra makes the title begin with "null", by string concatenation.
        show(getIntent().getStringExtra("city_name") + " 15天天气", rows(data, "date", "weather", "temperature"));
    }
}
