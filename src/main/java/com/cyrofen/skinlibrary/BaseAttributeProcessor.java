package com.cyrofen.skinlibrary;

import android.content.Context;
import android.view.View;

/**
 * Applies the skin config to one view attribute, named by getAttributeName.
 */
public abstract class BaseAttributeProcessor {
    /**
     * configPrefix and configList are the attribute value split at its last dot, for example
     * "base_setting" and "color_main".
     */
    public abstract void applySkin(Context context, View view, ConfigProvider configProvider, String configPrefix, String configList);

    /**
     * This must equal the attribute's local name in the skin namespace. Registering another
     * processor with the same name replaces the earlier one.
     */
    public abstract String getAttributeName();
}
