/*
 * Recolours VariableStateButton backgrounds for the color_background skin attribute. It ignores
 * configProvider and its prefix and list arguments, and takes the main colour from ConfigHelper
 * instead.
 */
package com.galraria.forum.wedgit.skin;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.cyrofen.skinlibrary.BaseAttributeProcessor;
import com.cyrofen.skinlibrary.ConfigProvider;
import com.cyrofen.skinlibrary.helper.ConfigHelper;
import com.galraria.forum.wedgit.Button.VariableStateButton;

/**
 * Description: Button背景色
 **/

public class ButtonBackgroundColorProcessor extends BaseAttributeProcessor {
    @Override
    public void applySkin(Context context, View view, ConfigProvider configProvider, String configPrefix, String configList) {
        if (view instanceof VariableStateButton) {
            VariableStateButton button = (VariableStateButton) view;
            // Color.parseColor throws IllegalArgumentException when the configured main colour
            // string is not a valid colour, so a bad value fails this apply call.
            int color = (Color.parseColor(ConfigHelper.getColorMain(context)));
            // 0: the config sets no colour; any set colour (opaque ones are negative ints) applies.
            if (color != 0) {
                button.setBgColor(color);
            }
        }
    }

    @Override
    public String getAttributeName() {
        return "color_background";
    }
}
