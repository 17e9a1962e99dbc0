/*
 * Tabbed screen titled 我的礼物 whose pages and tab titles all come from MyGiftPagerAdapter, built on
 * the support fragment manager.
 */
package com.galraria.forum.activity.My;

import android.support.v4.view.PagerAdapter;

import com.galraria.forum.activity.TabPagerActivity;
import com.galraria.forum.fragment.adapter.MyGiftPagerAdapter;

/**
 * 我的礼物:收到的与送出的
 */
public class MyGiftActivity extends TabPagerActivity {

    @Override
    protected String title() {
        return "我的礼物";
    }

    @Override
    protected PagerAdapter pagerAdapter() {
        return new MyGiftPagerAdapter(getSupportFragmentManager());
    }
}
