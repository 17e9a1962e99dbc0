/*
 * Horizontal row with one centered TextView per hourly entry, showing the hour and temperature
 * below an icon chosen by WeatherIconMapper.
 */
package com.galraria.forum.wedgit.WeatherView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galraria.forum.entity.weather.WeatherHourEntity;

import java.util.List;

/**
 * 24 小时天气:每小时一列,时刻、图标、温度
 */
public class Weather24HourView extends LinearLayout {

    public Weather24HourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(List<WeatherHourEntity> hours) {
        // Clears the old columns so each setData call replaces the row.
        removeAllViews();
        for (WeatherHourEntity hour : hours) {
            TextView column = new TextView(getContext());
            column.setGravity(Gravity.CENTER);
            // Padding is in raw pixels.
            column.setPadding(16, 8, 16, 8);
            column.setText(hour.hour + "\n" + hour.temperature + "°");
            // The icon goes in the top drawable slot, above the two lines of text.
            column.setCompoundDrawablesWithIntrinsicBounds(0, WeatherIconMapper.getIconRes(hour.weather_code), 0, 0);
            addView(column);
        }
    }
}
