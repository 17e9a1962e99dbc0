package com.galraria.forum.wedgit.skin;

import android.content.Context;
import android.view.View;

import com.cyrofen.skinlibrary.BaseAttributeProcessor;
import com.cyrofen.skinlibrary.ConfigProvider;
import com.galraria.forum.wedgit.CommonTabLayout;

/**
 * Description: tab 选中字体色
 **/

public class TabSelectTextColorProcessor extends BaseAttributeProcessor {
    /**
     * Applies the selected-tab text color to CommonTabLayout and ignores other view types.
     */
    @Override
    public void applySkin(Context context, View view, ConfigProvider configProvider, String configPrefix, String configList) {
        if (view instanceof CommonTabLayout) {
            CommonTabLayout tabLayout = (CommonTabLayout) view;
            int color = configProvider.getColorFromConfigValue(configPrefix, configList);
            // Only strictly positive ints are applied. Colors with the alpha bit set are negative
            // ints, so they are not applied.
            if(color > 0 ){
                tabLayout.setTextSelectColor(color);
            }
        }

    }

    @Override
    public String getAttributeName() {
        return "tl_textSelectColor";
    }
}
