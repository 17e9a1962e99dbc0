/*
 * Sets the tab text colour of PagerSlidingTabStrip views for the pstsTextColor skin attribute,
 * with the colour taken from configProvider.
 */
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
    @Override
    public void applySkin(Context context, View view, ConfigProvider configProvider, String configPrefix, String configList) {
        // Any other view type is skipped, so attaching this attribute to a view that is not a
        // strip has no effect.
        if (view instanceof PagerSlidingTabStrip) {
            PagerSlidingTabStrip viewById = (PagerSlidingTabStrip) view;
            int color = configProvider.getColorFromConfigValue(configPrefix, configList);
            // 0: the config sets no colour; any set colour (opaque ones are negative ints) applies.
            if(color != 0){
                viewById.setTextColor(color);
            }
        }

    }

    @Override
    public String getAttributeName() {
        // The name shares its psts prefix with PstsIndicatorColorProcessor, which sets a different
        // colour on the same widget.
        return "pstsTextColor";
    }
}
