/*
 * Assigns every view field of the weather page from the inflated source when constructed. That
 * covers the header, the wind, ray and index values, the 24-hour view, three day rows, four advice
 * blocks, the toolbar and the ad pager with its indicator. Each lookup checks both id and class,
 * so a layout that lacks one of these ids, or holds a view of another type there, fails at
 * construction. unbind only drops this binding's hold on the activity.
 */
package com.galraria.forum.activity.weather;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galraria.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galraria.forum.wedgit.CircleIndicator;
import com.galraria.forum.wedgit.CyclePaiViewPager;
import com.galraria.forum.wedgit.WeatherView.Weather24HourView;

/**
 * Binds WeatherDetailActivity's views by the ids its @BindView fields name.
 */
public class WeatherDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null by unbind; the views themselves are stored on the
   * activity, not here.
   */
  private WeatherDetailActivity target;

  public WeatherDetailActivity_ViewBinding(WeatherDetailActivity target, View source) {
    this.target = target;
    // Header: the temperature, city and weather text, each a TextView.
    target.tvHeaderTemperature = Utils.findRequiredViewAsType(source, R.id.tvHeaderTemperature, "field 'tvHeaderTemperature'", TextView.class);
    target.tvHeaderCity = Utils.findRequiredViewAsType(source, R.id.tvHeaderCity, "field 'tvHeaderCity'", TextView.class);
    target.tvHeaderWeather = Utils.findRequiredViewAsType(source, R.id.tvHeaderWeather, "field 'tvHeaderWeather'", TextView.class);
    // The quoted string only labels the field in the exception thrown when a lookup fails.
    target.tv_lunar = Utils.findRequiredViewAsType(source, R.id.tv_lunar, "field 'tv_lunar'", TextView.class);
    // sdvHead is a Fresco SimpleDraweeView, so the activity can load an image into it by URI.
    target.sdvHead = Utils.findRequiredViewAsType(source, R.id.sdvHead, "field 'sdvHead'", SimpleDraweeView.class);
    target.imvWeatherTerm = Utils.findRequiredViewAsType(source, R.id.imvWeatherTerm, "field 'imvWeatherTerm'", ImageView.class);
    // Wind, ray and index each come as a label TextView followed by a value TextView.
    target.tvWind = Utils.findRequiredViewAsType(source, R.id.tvWind, "field 'tvWind'", TextView.class);
    target.tvWindValue = Utils.findRequiredViewAsType(source, R.id.tvWindValue, "field 'tvWindValue'", TextView.class);
    target.tvRay = Utils.findRequiredViewAsType(source, R.id.tvRay, "field 'tvRay'", TextView.class);
    target.tvRayValue = Utils.findRequiredViewAsType(source, R.id.tvRayValue, "field 'tvRayValue'", TextView.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tvIndex, "field 'tvIndex'", TextView.class);
    target.tvIndexValue = Utils.findRequiredViewAsType(source, R.id.tvIndexValue, "field 'tvIndexValue'", TextView.class);
    // findRequiredViewAsType casts to the custom 24-hour view class, so the layout must place that
    // class or a subclass at this id.
    target.weather24HourView = Utils.findRequiredViewAsType(source, R.id.weather_24hour_view, "field 'weather24HourView'", Weather24HourView.class);
    // First day row: day, weather, temperature and index text, then a divider line bound as a
    // plain View, and a weather image.
    target.tvFirstDay = Utils.findRequiredViewAsType(source, R.id.tvFirstDay, "field 'tvFirstDay'", TextView.class);
    target.tvFirstDayWeather = Utils.findRequiredViewAsType(source, R.id.tvFirstDayWeather, "field 'tvFirstDayWeather'", TextView.class);
    target.tvFirstDayTemperature = Utils.findRequiredViewAsType(source, R.id.tvFirstDayTemperature, "field 'tvFirstDayTemperature'", TextView.class);
    target.tvFirstDayIndex = Utils.findRequiredViewAsType(source, R.id.tvFirstDayIndex, "field 'tvFirstDayIndex'", TextView.class);
    target.viewFirstDayLine = Utils.findRequiredViewAsType(source, R.id.viewFirstDayLine, "field 'viewFirstDayLine'", View.class);
    target.imvWeatherFirst = Utils.findRequiredViewAsType(source, R.id.imvWeatherFirst, "field 'imvWeatherFirst'", ImageView.class);
    // Second day row, with the same six parts as the first under its own ids.
    target.tvSecondDay = Utils.findRequiredViewAsType(source, R.id.tvSecondDay, "field 'tvSecondDay'", TextView.class);
    target.tvSecondDayWeather = Utils.findRequiredViewAsType(source, R.id.tvSecondDayWeather, "field 'tvSecondDayWeather'", TextView.class);
    target.tvSecondDayTemperature = Utils.findRequiredViewAsType(source, R.id.tvSecondDayTemperature, "field 'tvSecondDayTemperature'", TextView.class);
    target.tvSecondDayIndex = Utils.findRequiredViewAsType(source, R.id.tvSecondDayIndex, "field 'tvSecondDayIndex'", TextView.class);
    target.viewSecondDayLine = Utils.findRequiredViewAsType(source, R.id.viewSecondDayLine, "field 'viewSecondDayLine'", View.class);
    target.imvWeatherSecond = Utils.findRequiredViewAsType(source, R.id.imvWeatherSecond, "field 'imvWeatherSecond'", ImageView.class);
    // Third day row, again with the same six parts.
    target.tvThirdDay = Utils.findRequiredViewAsType(source, R.id.tvThirdDay, "field 'tvThirdDay'", TextView.class);
    target.tvThirdDayWeather = Utils.findRequiredViewAsType(source, R.id.tvThirdDayWeather, "field 'tvThirdDayWeather'", TextView.class);
    target.tvThirdDayTemperature = Utils.findRequiredViewAsType(source, R.id.tvThirdDayTemperature, "field 'tvThirdDayTemperature'", TextView.class);
    target.tvThirdDayIndex = Utils.findRequiredViewAsType(source, R.id.tvThirdDayIndex, "field 'tvThirdDayIndex'", TextView.class);
    target.viewThirdDayLine = Utils.findRequiredViewAsType(source, R.id.viewThirdDayLine, "field 'viewThirdDayLine'", View.class);
    target.imvWeatherThird = Utils.findRequiredViewAsType(source, R.id.imvWeatherThird, "field 'imvWeatherThird'", ImageView.class);
    // The link to the 15-day page has id tv_see_15_day, spelled differently from its field name.
    target.tvSee15Day = Utils.findRequiredViewAsType(source, R.id.tv_see_15_day, "field 'tvSee15Day'", TextView.class);
    // Another line bound as a plain View, so only View methods are available on it without a cast.
    target.viewHeaderLine = Utils.findRequiredViewAsType(source, R.id.viewHeaderLine, "field 'viewHeaderLine'", View.class);
    // Advice blocks for temperature, ray, PM and clothes follow, each as an icon ImageView, a
    // title TextView and a detail TextView.
    target.imvAdviseTemperature = Utils.findRequiredViewAsType(source, R.id.imvAdviseTemperature, "field 'imvAdviseTemperature'", ImageView.class);
    target.tvAdviseTemperature = Utils.findRequiredViewAsType(source, R.id.tvAdviseTemperature, "field 'tvAdviseTemperature'", TextView.class);
    target.tvAdviseTemperatureDetail = Utils.findRequiredViewAsType(source, R.id.tvAdviseTemperatureDetail, "field 'tvAdviseTemperatureDetail'", TextView.class);
    target.imvAdviseRay = Utils.findRequiredViewAsType(source, R.id.imvAdviseRay, "field 'imvAdviseRay'", ImageView.class);
    target.tvAdviseRay = Utils.findRequiredViewAsType(source, R.id.tvAdviseRay, "field 'tvAdviseRay'", TextView.class);
    target.tvAdviseRayDetail = Utils.findRequiredViewAsType(source, R.id.tvAdviseRayDetail, "field 'tvAdviseRayDetail'", TextView.class);
    target.imvAdvisePm = Utils.findRequiredViewAsType(source, R.id.imvAdvisePm, "field 'imvAdvisePm'", ImageView.class);
    target.tvAdvisePm = Utils.findRequiredViewAsType(source, R.id.tvAdvisePm, "field 'tvAdvisePm'", TextView.class);
    target.tvAdvisePmDetail = Utils.findRequiredViewAsType(source, R.id.tvAdvisePmDetail, "field 'tvAdvisePmDetail'", TextView.class);
    target.imvAdviseClothes = Utils.findRequiredViewAsType(source, R.id.imvAdviseClothes, "field 'imvAdviseClothes'", ImageView.class);
    target.tvAdviseClothes = Utils.findRequiredViewAsType(source, R.id.tvAdviseClothes, "field 'tvAdviseClothes'", TextView.class);
    target.tvAdviseClothesDetail = Utils.findRequiredViewAsType(source, R.id.tvAdviseClothesDetail, "field 'tvAdviseClothesDetail'", TextView.class);
    // The page's root FrameLayout, bound like any other view.
    target.activityWeatherDetail = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail, "field 'activityWeatherDetail'", FrameLayout.class);
    // Toolbar parts: the back image, the toolbar RelativeLayout and the add-city image.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rl_toolbar'", RelativeLayout.class);
    target.iv_add_city = Utils.findRequiredViewAsType(source, R.id.iv_add_city, "field 'iv_add_city'", ImageView.class);
    // Ad area: the cycling pager, its circle indicator, the surrounding layout and a divider.
    target.cycleViewpager = Utils.findRequiredViewAsType(source, R.id.cycleViewpager, "field 'cycleViewpager'", CyclePaiViewPager.class);
    target.indicator_default = Utils.findRequiredViewAsType(source, R.id.indicator_default, "field 'indicator_default'", CircleIndicator.class);
    target.rl_ad = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'rl_ad'", RelativeLayout.class);
    // tv_ad_divide is typed as View rather than TextView, so any view class at that id passes the
    // check.
    target.tv_ad_divide = Utils.findRequiredViewAsType(source, R.id.tv_ad_divide, "field 'tv_ad_divide'", View.class);
  }

  @Override
  public void unbind() {
    // Only the activity reference is dropped; the activity's fields keep their views, and calling
    // this twice does not throw.
    target = null;
  }
}
