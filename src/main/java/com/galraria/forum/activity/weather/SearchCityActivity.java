/*
 * Requests the city list and shows each city's name under the title 选择城市. On a tap it saves that
 * name under select_name and opens the weather page with it as city_name.
 */
package com.galraria.forum.activity.weather;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galraria.forum.activity.PlainDetailActivity;
import com.galraria.forum.api.JsonRequest;
import com.galraria.forum.entity.BaseResultEntity;
import com.miterix.utilslibrary.SpUtils;

import java.util.List;

/**
 * 选择城市:点一个城市存为 select_name,并带着 city_name 回到天气页
 */
public class SearchCityActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        new JsonRequest<BaseResultEntity<Object>>().requestCityList(new Shown());
    }

    @Override
    protected void onData(Object data) {
        // Final so the click listener reads the same list that was shown; position indexes it
        // directly.
        final List<String> cities = rows(data, "name");
        show("选择城市", cities);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpUtils.getInstance().putString("select_name", cities.get(position));
                Intent intent = new Intent(SearchCityActivity.this, WeatherDetailActivity.class);
                intent.putExtra("city_name", cities.get(position));
                // With CLEAR_TOP and SINGLE_TOP, a weather page already in the stack receives this
                // intent instead of a new one starting, and the activities above it close.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }
}
