/*
 * Colours the indicator line of CommonTabLayout views for the tl_indicator_color skin attribute.
 * It uses the colour configProvider resolves from the given prefix and list.
 */
package com.galraria.forum.wedgit.skin;

import android.content.Context;
import android.view.View;

import com.cyrofen.skinlibrary.BaseAttributeProcessor;
import com.cyrofen.skinlibrary.ConfigProvider;
import com.galraria.forum.wedgit.CommonTabLayout;

/**
 * Description: 下划线颜色
 **/

public class TabIndicatorColorProcessor extends BaseAttributeProcessor {
    @Override
    public void applySkin(Context context, View view, ConfigProvider configProvider, String configPrefix, String configList) {
        // TabSelectTextColorProcessor also targets CommonTabLayout but sets the selected text
        // colour, so the two processors do not overwrite each other.
        if (view instanceof CommonTabLayout) {
            CommonTabLayout tabLayout = (CommonTabLayout) view;
            int color = configProvider.getColorFromConfigValue(configPrefix, configList);
            // 0: the config sets no colour; any set colour (opaque ones are negative ints) applies.
            if(color != 0){
                tabLayout.setIndicatorColor(color);
            }
        }

    }

    @Override
    public String getAttributeName() {
        return "tl_indicator_color";
    }
}
