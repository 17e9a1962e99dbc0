/*
 * Answers to the tabSelectedTextColor skin attribute for support TabLayout views. applySkin reads
 * no colour and changes nothing, so a TabLayout keeps its selected text colour whatever the skin
 * config holds.
 */
package com.galraria.forum.wedgit.skin;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.cyrofen.skinlibrary.BaseAttributeProcessor;
import com.cyrofen.skinlibrary.ConfigProvider;

/**
 * Description: tab选中字体色，目前不做处理
 **/

public class TabSelectedTextColorProcessor extends BaseAttributeProcessor {
    @Override
    public void applySkin(Context context, final View view, ConfigProvider configProvider, String configPrefix, String configList) {
        if (view instanceof TabLayout) {
            TabLayout tabLayout = (TabLayout) view;
        }

    }

    @Override
    public String getAttributeName() {
        return "tabSelectedTextColor";
    }
}
