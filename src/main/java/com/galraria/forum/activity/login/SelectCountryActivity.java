/*
 * Lists the countries string array in a plain ListView. On a tap it posts the picked country and
 * its code on the app bus, then closes without a result intent.
 */
package com.galraria.forum.activity.login;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.entity.login.CountryDetailEntity;

/**
 * 选择国家或地区:点选后把国家与区号作为事件发出并返回
 */
public class SelectCountryActivity extends BaseActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        final String[] countries = getResources().getStringArray(R.array.countries);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, countries));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Each entry must hold a space: text before the last space is the name and text after
            // it the code, e.g. "A B 12" gives "A B" and "12"; with no space lastIndexOf gives -1
            // and substring throws.
            int space = countries[position].lastIndexOf(' ');
            MyApplication.getBus().post(new CountryDetailEntity(countries[position].substring(0, space), countries[position].substring(space + 1)));
            finish();
        });
        setContentView(list);
    }
}
