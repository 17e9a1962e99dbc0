/*
 * Turns a list of weather-page ads into pager pages, each an image plus a close button. With more
 * than one ad, the count grows by two and instantiateItem maps each position back onto the list.
 * Tapping the image opens the ad's target and reports a click; tapping close goes to the listener.
 */
package com.galraria.forum.fragment.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galraria.forum.R;
import com.galraria.forum.activity.infoflow.holder.BannerHolder;
import com.galraria.forum.entity.weather.WeatherDetailDataEntity.WeatherAdEntity;
import com.galraria.forum.util.AdStatHelper;
import com.galraria.forum.util.AppUtils;

import java.util.List;

/**
 * 天气页广告轮播:多于一条时首尾各多一页(见 CyclePaiViewPager);点图片打开链接并上报,点关闭交给 listener
 */
public class WeatherAdAdapter extends PagerAdapter {

    private final Context context;
    private final BannerHolder.AdClickListener listener;
    /**
     * Null until setAdData runs, and getCount reads its size, so data must be set before the pager
     * asks for pages.
     */
    private List<WeatherAdEntity> ads;

    public WeatherAdAdapter(Context context, BannerHolder.AdClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setAdData(List<WeatherAdEntity> ads) {
        this.ads = ads;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 3 ads give 5 pages, one ad gives 1 page and an empty list gives 0.
        return ads.size() > 1 ? ads.size() + 2 : ads.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The shifted index wraps: with 3 ads, position 0 shows ad 2, positions 1 to 3 show ads 0
        // to 2, and position 4 shows ad 0 again.
        final WeatherAdEntity ad = ads.get(ads.size() > 1 ? (position - 1 + ads.size()) % ads.size() : 0);
        View page = LayoutInflater.from(context).inflate(R.layout.item_weather_ad, container, false);
        SimpleDraweeView image = page.findViewById(R.id.sdv_ad);
        image.setImageURI(Uri.parse(ad.image));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openDirect(context, ad.direct, false);
                AdStatHelper.reportAdClick(context, 1, "weather", "" + ad.ad_id);
            }
        });
        page.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCloseClick(v);
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
