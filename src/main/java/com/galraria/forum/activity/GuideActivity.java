/*
 * Shows the guide images listed in the skin config as swipeable full-size pages, then opens the
 * main tab screen. The pager creates one ImageView per page when it needs it and removes that view
 * when the page is dropped, so only nearby pages stay in memory. The enter button starts
 * MainTabActivity and closes this screen.
 */
package com.galraria.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyrofen.skinlibrary.ConfigProvider;
import com.galraria.forum.MainTabActivity;
import com.galraria.forum.R;
import com.galraria.forum.base.BaseActivity;

/**
 * 引导页:逐页显示皮肤配置里的引导图(base_setting.app_guide_img.start_guide_normal),按钮进入首页
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_guide);
        final ConfigProvider config = ConfigProvider.getInstance(mContext);
        // Read once and made final so the anonymous adapter can use it; the number of pages equals
        // the array length.
        final String[] images = config.getConfig().getBase_setting().getApp_guide_img().getStart_guide_normal();
        ((ViewPager) findViewById(R.id.vp_guide)).setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(mContext);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                // Each array entry is a config value, turned into a drawable by the same provider
                // that supplied the list.
                image.setImageDrawable(config.getDrawableFromConfigValue(images[position]));
                // The pager expects instantiateItem to attach the view to the container itself
                // before returning it as the key.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Undoes instantiateItem: since the key object is the view, it is removed
                // directly.
                container.removeView((View) object);
            }
        });
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MainTabActivity.class));
                // Finishing here means Back from the main screen does not return to the guide.
                finish();
            }
        });
    }
}
