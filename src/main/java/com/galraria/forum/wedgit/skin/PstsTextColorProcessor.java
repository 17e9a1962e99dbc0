package com.galraria.forum.wedgit.skin;

import android.content.Context;
import android.view.View;

import com.cyrofen.skinlibrary.BaseAttributeProcessor;
import com.cyrofen.skinlibrary.ConfigProvider;
import com.galraria.forum.wedgit.PagerSlidingTabStrip;

/**
 * Description: tab字体色
 **/

public class PstsTextColorProcessor extends BaseAttributeProcessor {
    /**
     * Applies the tab text color from config to PagerSlidingTabStrip and ignores other view types.
     */
    @Override
    public void applySkin(Context context, View view, ConfigProvider configProvider, String configPrefix, String configList) {
        if (view instanceof PagerSlidingTabStrip) {
            PagerSlidingTabStrip viewById = (PagerSlidingTabStrip) view;
            int color = configProvider.getColorFromConfigValue(configPrefix, configList);
            // Values of 0 and above are applied. Negative ints, which include colors whose alpha
            // byte has its high bit set, are skipped.
            if(color >= 0){
                viewById.setTextColor(color);
            }
        }

    }

    @Override
    public String getAttributeName() {
        return "pstsTextColor";
    }
}
