/*
 * Builds the page for a bottom tab from the skin config. The type string of the module at the
 * given index picks the fragment class, and the index is stored in the fragment's arguments under
 * "tab_index". Any type not listed returns null, so callers must handle tabs that have no page.
 */
package com.galraria.forum.wedgit;

import android.content.Context;
import android.os.Bundle;

import com.cyrofen.skinlibrary.ConfigProvider;
import com.galraria.forum.base.BaseFragment2;
import com.galraria.forum.classify.fragment.ClassifyHomeFragment;
import com.galraria.forum.fragment.ChatFragment;
import com.galraria.forum.fragment.HomeFragment;
import com.galraria.forum.fragment.PaiCustomFragment;
import com.galraria.forum.fragment.ShortVideoFragment;
import com.galraria.forum.fragment.discover.DiscoveryFragment;
import com.galraria.forum.fragment.my.MyCenterFragment;

/**
 * 底部 tab 的页面:按皮肤配置中第 index 个模块的类型创建,参数 "tab_index";发布等按钮类模块没有页面
 */
public class TabFragmentFactory {

    public static BaseFragment2 createFragment(Context context, int index) {
        BaseFragment2 fragment;
        // The index must lie within the configured module list, or get throws.
        switch (ConfigProvider.getInstance(context).getConfig().getLayout_setting().getModules().get(index).getType()) {
            case "category_message":
                fragment = new ClassifyHomeFragment();
                break;
            case "quanzi":
                fragment = new PaiCustomFragment();
                break;
            case "discover":
                fragment = new DiscoveryFragment();
                break;
            case "tiny_video":
                fragment = new ShortVideoFragment();
                break;
            case "home":
                fragment = new HomeFragment();
                break;
            case "message":
                fragment = new ChatFragment();
                break;
            case "my":
                fragment = new MyCenterFragment();
                break;
            default:
                // Returns before any Bundle is built, so no arguments are set.
                return null;
        }
        Bundle args = new Bundle();
        // Stored so the created fragment can read back which tab it belongs to.
        args.putInt("tab_index", index);
        fragment.setArguments(args);
        return fragment;
    }
}
