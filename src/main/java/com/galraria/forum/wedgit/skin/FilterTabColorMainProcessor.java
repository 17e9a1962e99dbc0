/*
 * Applies the color_main skin attribute to FilterTabView widgets, with the colour resolved by
 * configProvider from the given prefix and list. Views of any other type are left untouched.
 */
package com.galraria.forum.wedgit.skin;

import android.content.Context;
import android.view.View;

import com.cyrofen.skinlibrary.BaseAttributeProcessor;
import com.cyrofen.skinlibrary.ConfigProvider;
import com.samluys.filtertab.FilterTabView;

/**
 * Description: 筛选tab主色
 **/

public class FilterTabColorMainProcessor extends BaseAttributeProcessor {
    @Override
    public void applySkin(Context context, View view, ConfigProvider configProvider, String configPrefix, String configList) {
        if (view instanceof FilterTabView) {
            FilterTabView ftbview = (FilterTabView) view;
            // The prefix and list are passed through unchanged, and turning them into a colour is
            // left to the provider.
            int color = configProvider.getColorFromConfigValue(configPrefix, configList);
            // 0: the config sets no colour; any set colour (opaque ones are negative ints) applies.
            if(color != 0){
                ftbview.setColorMain(color);
            }
        }
    }

    @Override
    public String getAttributeName() {
        return "color_main";
    }
}
