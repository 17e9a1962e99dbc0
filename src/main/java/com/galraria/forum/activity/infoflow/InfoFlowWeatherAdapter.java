/*
 * A weather cell that binds the icon URL, city and tips from InfoFlowWeatherEntity. Tapping the
 * row starts WeatherDetailActivity with the city under the "city_name" extra. getWeatherEntity
 * returns the current entity, which setData may replace.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galraria.forum.R;
import com.galraria.forum.activity.weather.WeatherDetailActivity;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.entity.infoflowmodule.InfoFlowWeatherEntity;

/**
 * 天气:城市、图标与提示;点开是该城市的天气
 */
public class InfoFlowWeatherAdapter extends InfoFlowCell<InfoFlowWeatherEntity> {

    public InfoFlowWeatherAdapter(Context context, InfoFlowWeatherEntity entity) {
        super(context, entity, R.layout.item_info_flow_weather, 207);
    }

    public InfoFlowWeatherEntity getWeatherEntity() {
        return entity;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        holder.setImageUrl(R.id.sdv_icon, entity.getIcon());
        holder.setText(R.id.tv_city, entity.getCity());
        holder.setText(R.id.tv_tips, entity.getTips());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // entity is read at click time, not bind time, so the city is the one from the
                // latest setData.
                context.startActivity(new Intent(context, WeatherDetailActivity.class).putExtra("city_name", entity.getCity()));
            }
        });
    }
}
