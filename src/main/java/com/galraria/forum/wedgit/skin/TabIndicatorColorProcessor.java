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
    /**
     * Applies the indicator color to CommonTabLayout and ignores other view types.
     */
    @Override
    public void applySkin(Context context, View view, ConfigProvider configProvider, String configPrefix, String configList) {
        if (view instanceof CommonTabLayout) {
            CommonTabLayout tabLayout = (CommonTabLayout) view;
            int color = configProvider.getColorFromConfigValue(configPrefix, configList);
            // Only values greater than 0 are applied, so 0 and negative ints, which include colors
            // with the high alpha bit set, leave the current color.
            if(color > 0 ){
                tabLayout.setIndicatorColor(color);
            }
        }

    }

    @Override
    public String getAttributeName() {
        return "tl_indicator_color";
    }
}
