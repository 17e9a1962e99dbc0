/*
 * Shows weather details for one city: it works out the city, fetches that city's weather and fills
 * the screen's sections from the response. The city comes from the launching Uri or extra, else a
 * stored selection, else a device location fix, which first needs location permission. cityName,
 * changeCity, adList and currentAdPage are shared across the callbacks. Views must be bound in
 * init before resolveCity runs, since every path ends in requestWeather, whose callback fills the
 * header, three-day forecast, hourly chart, advice cards and ad banner. Leaving through exitPage
 * posts a refresh event when the screen was opened with change_city set.
 */
package com.galraria.forum.activity.weather;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.miterix.utilslibrary.SpUtils;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.api.JsonRequest;
import com.galraria.forum.activity.infoflow.holder.BannerHolder;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.config.AppConfig;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.event.RefreshEvent;
import com.galraria.forum.entity.BaiduEntity;
import com.galraria.forum.entity.weather.WeatherAdviseEntity;
import com.galraria.forum.entity.weather.WeatherDetailDataEntity;
import com.galraria.forum.entity.weather.WeatherDetailEntity;
import com.galraria.forum.entity.weather.WeatherHourEntity;
import com.galraria.forum.fragment.adapter.WeatherAdAdapter;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.LocationHelper;
import com.galraria.forum.util.StringUtils;
import com.galraria.forum.wedgit.CircleIndicator;
import com.galraria.forum.wedgit.CyclePaiViewPager;
import com.galraria.forum.wedgit.WeatherView.WeatherIconMapper;
import com.galraria.forum.wedgit.WeatherView.Weather24HourView;

import java.util.ArrayList;
import java.util.List;

public class WeatherDetailActivity extends BaseActivity implements View.OnClickListener {

    //顶部
    @BindView(R.id.tvHeaderTemperature)
    TextView tvHeaderTemperature;
    @BindView(R.id.tvHeaderCity)
    TextView tvHeaderCity;
    @BindView(R.id.tvHeaderWeather)
    TextView tvHeaderWeather;
    @BindView(R.id.tv_lunar)
    TextView tv_lunar;
    @BindView(R.id.sdvHead)
    SimpleDraweeView sdvHead;

    @BindView(R.id.imvWeatherTerm)
    ImageView imvWeatherTerm;
    @BindView(R.id.tvWind)
    TextView tvWind;
    @BindView(R.id.tvWindValue)
    TextView tvWindValue;
    @BindView(R.id.tvRay)
    TextView tvRay;
    @BindView(R.id.tvRayValue)
    TextView tvRayValue;
    @BindView(R.id.tvIndex)
    TextView tvIndex;
    @BindView(R.id.tvIndexValue)
    TextView tvIndexValue;

    //小时天气
    @BindView(R.id.weather_24hour_view)
    Weather24HourView weather24HourView;

    //今日 明日 后天 预报
    @BindView(R.id.tvFirstDay)
    TextView tvFirstDay;
    @BindView(R.id.tvFirstDayWeather)
    TextView tvFirstDayWeather;
    @BindView(R.id.tvFirstDayTemperature)
    TextView tvFirstDayTemperature;
    @BindView(R.id.tvFirstDayIndex)
    TextView tvFirstDayIndex;
    @BindView(R.id.viewFirstDayLine)
    View viewFirstDayLine;
    @BindView(R.id.imvWeatherFirst)
    ImageView imvWeatherFirst;

    @BindView(R.id.tvSecondDay)
    TextView tvSecondDay;
    @BindView(R.id.tvSecondDayWeather)
    TextView tvSecondDayWeather;
    @BindView(R.id.tvSecondDayTemperature)
    TextView tvSecondDayTemperature;
    @BindView(R.id.tvSecondDayIndex)
    TextView tvSecondDayIndex;
    @BindView(R.id.viewSecondDayLine)
    View viewSecondDayLine;
    @BindView(R.id.imvWeatherSecond)
    ImageView imvWeatherSecond;

    @BindView(R.id.tvThirdDay)
    TextView tvThirdDay;
    @BindView(R.id.tvThirdDayWeather)
    TextView tvThirdDayWeather;
    @BindView(R.id.tvThirdDayTemperature)
    TextView tvThirdDayTemperature;
    @BindView(R.id.tvThirdDayIndex)
    TextView tvThirdDayIndex;
    @BindView(R.id.viewThirdDayLine)
    View viewThirdDayLine;
    @BindView(R.id.imvWeatherThird)
    ImageView imvWeatherThird;
    @BindView(R.id.tv_see_15_day)
    TextView tvSee15Day;
    @BindView(R.id.viewHeaderLine)
    View viewHeaderLine;

    @BindView(R.id.imvAdviseTemperature)
    ImageView imvAdviseTemperature;
    @BindView(R.id.tvAdviseTemperature)
    TextView tvAdviseTemperature;
    @BindView(R.id.tvAdviseTemperatureDetail)
    TextView tvAdviseTemperatureDetail;
    @BindView(R.id.imvAdviseRay)
    ImageView imvAdviseRay;
    @BindView(R.id.tvAdviseRay)
    TextView tvAdviseRay;
    @BindView(R.id.tvAdviseRayDetail)
    TextView tvAdviseRayDetail;
    @BindView(R.id.imvAdvisePm)
    ImageView imvAdvisePm;
    @BindView(R.id.tvAdvisePm)
    TextView tvAdvisePm;
    @BindView(R.id.tvAdvisePmDetail)
    TextView tvAdvisePmDetail;
    @BindView(R.id.imvAdviseClothes)
    ImageView imvAdviseClothes;
    @BindView(R.id.tvAdviseClothes)
    TextView tvAdviseClothes;
    @BindView(R.id.tvAdviseClothesDetail)
    TextView tvAdviseClothesDetail;

    @BindView(R.id.activity_weather_detail)
    FrameLayout activityWeatherDetail;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rl_toolbar;
    @BindView(R.id.iv_add_city)
    ImageView iv_add_city;
    @BindView(R.id.cycleViewpager)
    CyclePaiViewPager cycleViewpager;
    @BindView(R.id.indicator_default)
    CircleIndicator indicator_default;
    @BindView(R.id.rl_ad)
    RelativeLayout rl_ad;
    @BindView(R.id.tv_ad_divide)
    View tv_ad_divide;
    /**
     * Never null after init or onNewIntent; an empty string means no city is known yet, which
     * makes resolveCity fall back to the stored selection or to location.
     */
    private String cityName;
    private JsonRequest<WeatherDetailEntity> weatherRequest;
    /**
     * Read from the change_city extra, defaulting to false; when true, exitPage posts a
     * RefreshEvent on the app bus before finishing.
     */
    private boolean changeCity;
    /**
     * Replaced by a new adapter each time showAds gets a non-empty ad list, including after an ad
     * is closed.
     */
    WeatherAdAdapter adSliderAdapter = null;
    /**
     * Holds the ads the banner shows; showAds clears and refills it, and the close handler's index
     * arithmetic depends on its size.
     */
    private List<WeatherDetailDataEntity.WeatherAdEntity> adList;

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView, and both must come before any bound view is
        // touched below.
        setContentView(R.layout.activity_weather_detail);
        setStatusBarIconDark(false);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // On API 18 and below the toolbar's top margin is zero; on newer versions it is set to the
        // status bar height.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ((FrameLayout.LayoutParams) rl_toolbar.getLayoutParams()).topMargin = 0;
        } else {
            ((FrameLayout.LayoutParams) rl_toolbar.getLayoutParams()).topMargin = AppUtils.getStatusBarHeight(this);
        }
        weatherRequest = new JsonRequest<>();
        Uri data = getIntent().getData();
        // When the intent carries a Uri, its city_name query parameter is used and the extra is
        // ignored.
        if (data != null) {
            cityName = data.getQueryParameter("city_name");
        } else {
            cityName = getIntent().getStringExtra("city_name");
        }
        if (StringUtils.isEmpty(cityName))
            cityName = "";
        // locationPermissions is assigned before resolveCity because resolveCity may pass it to
        // requestPermissions.
        changeCity = getIntent().getBooleanExtra("change_city", false);
        setupAdLayout();
        iv_add_city.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        resolveCity();
    }

    /**
     * Sizes the ad area and records the selected page, which the close handler later uses to find
     * the ad on screen.
     */
    private void setupAdLayout() {
        adList = new ArrayList<>();
        // the ad banner keeps a fixed aspect ratio
        ViewGroup.LayoutParams layoutParams = rl_ad.getLayoutParams();
        // Both the container and the pager get the same height from the screen height; for example
        // a 1920 px tall screen gives (int)(1920 / 3.3023) = 581 px.
        layoutParams.height = (int) (AppConfig.screenHeight / 3.3023);
        layoutParams = cycleViewpager.getLayoutParams();
        layoutParams.height = (int) (AppConfig.screenHeight / 3.3023);

        cycleViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stores the pager's raw position, which for the cycling pager can include the
                // padding copies, so the close handler maps it back to a list index.
                currentAdPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private LocationClient locationClient;
    private LocationHelper locationHelper;

    /**
     * Unlike init, this reads only the city_name extra, not a Uri query parameter. setIntent comes
     * first so the getIntent call below sees the new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        cityName = intent.getStringExtra("city_name");
        changeCity = getIntent().getBooleanExtra("change_city", false);
        if (StringUtils.isEmpty(cityName))
            cityName = "";
        resolveCity();
    }

    /**
     * Chooses the city in priority order: a non-empty cityName, then the select_name preference,
     * then a location fix. Every branch ends in requestWeather or in a permission request or
     * location attempt that leads to it.
     */
    private void resolveCity() {
        if (!StringUtils.isEmpty(cityName)) {
            requestWeather();
        } else {
            // startLocation writes select_name on success, so later openings without a city reuse
            // that city instead of locating again.
            String selectName = SpUtils.getInstance().getString("select_name", "");
            if (!StringUtils.isEmpty(selectName)) {
                cityName = selectName;
                requestWeather();
            } else {
                // If either permission is missing, both are requested with request code 1, and
                // onRequestPermissionsResult carries on; the loading view is shown meanwhile.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    mLoadingView.showLoading(false);
                    ActivityCompat.requestPermissions(WeatherDetailActivity.this, locationPermissions, 1);
                } else {
                    startLocation();
                }

            }
        }
    }


    private String[] locationPermissions;

    /**
     * Creates a new helper and client on each call. The client is kept in a field so onDestroy can
     * stop it. A failed fix shows a toast and leaves through exitPage.
     */
    private void startLocation() {
        locationHelper = new LocationHelper();
        locationClient = new LocationClient(WeatherDetailActivity.this);
        locationHelper.locate(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity baiduEntity) {
                // 61 and 161 are successful location results
                if (baiduEntity.getErrorCode() == 61 ||
                        baiduEntity.getErrorCode() == 161) {
                    cityName = baiduEntity.getCity();
                    SpUtils.getInstance().putString("select_name", baiduEntity.getCity());
                    requestWeather();
                } else {
                    Toast.makeText(WeatherDetailActivity.this, "获取城市失败，请稍后再试~", Toast.LENGTH_SHORT).show();
                    exitPage();
                }
            }
        });
    }

    /**
     * Ignores any request code other than 1. Only the first result, fine location, is checked. An
     * empty result array is treated as a denial and shows the dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1)
            return;
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            } else {
                showPermissionDialog();
            }
        } else {
            showPermissionDialog();
        }
    }

    /**
     * The only button calls finish directly, so leaving this way skips exitPage and posts no
     * refresh event even when changeCity is true.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(WeatherDetailActivity.this);
        mAlertDialog.setTitle("注意！");
        mAlertDialog.setMessage("请前往设置->应用->权限中打开定位权限，否则功能无法正常运行！");
        mAlertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        mAlertDialog.show();
    }

    /**
     * Sends the current cityName. Success, failure and error all go through this callback, and
     * retry buttons rerun resolveCity rather than this method alone.
     */
    private void requestWeather() {
        weatherRequest.requestWeatherDetail(cityName, new ResultCallback2<WeatherDetailEntity>() {
            @Override
            public void onSuccess(WeatherDetailEntity response) {
                handleResponse(response);
            }

            // Dismisses the loading view whatever the result. A ret of 0 means success; any other
            // value is passed to showFailed as its code.
            public void handleResponse(WeatherDetailEntity result) {
                super.onSuccess(result);
                mLoadingView.dismissLoadingView();
                if (result.getRet() == 0) {
                    // The sections are filled in order from the same data object; showForecast
                    // reads T1 to T3 with no checks; advices show when all four are given.
                    showAds(result.getData());
                    showCurrentWeather(result.getData());
                    showForecast(result.getData());
                    showHourData(result.getData().getHourData());
                    showAdvices(result.getData().getAdvices());
                } else {
                    mLoadingView.showFailed(false, result.getRet());
                    // Retry reruns the whole city resolution, so an empty cityName can trigger a
                    // location attempt again.
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resolveCity();
                        }
                    });
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                mLoadingView.showLoading(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Network or parse errors show the same failed view and retry path as a non-zero ret,
            // using the error code given to the callback.
            @Override
            public void onError(Request call, Exception e, int errorCode) {
                mLoadingView.showFailed(false, errorCode);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resolveCity();
                    }
                });
            }

        });
    }

    /**
     * Scratch list reused by the close handler to build the reduced ad set; it is cleared before
     * each use.
     */
    private List<WeatherDetailDataEntity.WeatherAdEntity> displayedAdList = new ArrayList<>();
    /**
     * Updated by the page change listener registered in setupAdLayout.
     */
    private int currentAdPage;

    /**
     * Hides the banner and its divider when data, its ad list or the list's contents are missing
     * or empty. Otherwise it rebuilds the adapter, item count and indicator, then starts cycling.
     * Any exception in this method is printed and swallowed, so the rest of the screen still
     * fills.
     */
    private void showAds(WeatherDetailDataEntity data) {
        try {
            if (data != null && data.getAd() != null) {
                adList.clear();
                adList.addAll(data.getAd());
                if (adList.size() == 0) {
                    rl_ad.setVisibility(View.GONE);
                    tv_ad_divide.setVisibility(View.GONE);
                } else {
                    rl_ad.setVisibility(View.VISIBLE);
                    tv_ad_divide.setVisibility(View.VISIBLE);
                    adSliderAdapter = new WeatherAdAdapter(mContext, new BannerHolder.AdClickListener() {
                        @Override
                        public void onCloseClick(View view) {
                            // Closing an ad rebuilds the banner from a copy of the current list
                            // minus the ad on the current page (the cycling pager's page 0 and
                            // n+1 are copies of the last and first ads), then calls showAds again.
                            displayedAdList.clear();
                            displayedAdList.addAll(adList);
                            // With 3 ads, page 1 gives (1 - 1 + 3) % 3 = 0 (first ad), page 3
                            // gives 5 % 3 = 2 (third), page 0 gives 2 and page 4 gives 0. With a
                            // single ad, index 0 is removed, the list becomes empty, and the
                            // nested showAds hides the banner.
                            displayedAdList.remove(adList.size() > 1 ? (currentAdPage - 1 + adList.size()) % adList.size() : 0);
                            WeatherDetailDataEntity data = new WeatherDetailDataEntity();
                            data.setAd(displayedAdList);
                            // Wraps the reduced list in a fresh entity so the same empty-list and
                            // visibility rules apply as for a server response.
                            showAds(data);
                        }
                    });
                    adSliderAdapter.setAdData(adList);
                    cycleViewpager.setAdapter(adSliderAdapter);
                    // The item count is set from the real list size, separate from the adapter, so
                    // the pager knows how many distinct ads there are.
                    cycleViewpager.setItemCount(adList.size());
                    indicator_default.setViewPager(cycleViewpager);
                    // With more than one ad, the pager uses type 1 and the indicator is shown and
                    // attached. A single ad uses type 0 with the indicator hidden.
                    if (adList.size() > 1) {
                        cycleViewpager.setPagerType(1);
                        indicator_default.setVisibility(View.VISIBLE);
                        indicator_default.setViewPager1(cycleViewpager);
                    } else {
                        cycleViewpager.setPagerType(0);
                        indicator_default.setVisibility(View.GONE);
                    }
                    cycleViewpager.startCycle();
                }
            } else {
                rl_ad.setVisibility(View.GONE);
                tv_ad_divide.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header from the current-conditions fields. Season and weather code pick drawable
     * resources through the entity's own lookups.
     */
    private void showCurrentWeather(WeatherDetailDataEntity weather) {
        tvHeaderTemperature.setText(weather.getTemperature());
        tvHeaderCity.setText(weather.getArea());
        tv_lunar.setText(weather.getLunar());
        tvHeaderWeather.setText(weather.getWeather());
        tvWind.setText(weather.getWind_direction());
        tvWindValue.setText(weather.getWind_power());
        tvRay.setText(weather.getUv());
        tvRayValue.setText(weather.getUv_power());
        tvIndex.setText(weather.getAir());
        tvIndexValue.setText(weather.getAir_quality());
        imvWeatherTerm.setImageResource(weather.getWeatherTermImg(weather.getSeason()));
        sdvHead.setImageURI(Uri.parse("res:///" + weather.getWeatherHeadBgImg(weather.getWeather_code())));
    }

    /**
     * Reads T1, T2 and T3 in the same way for the three rows, choosing each icon from the day's
     * weather code.
     */
    private void showForecast(WeatherDetailDataEntity data) {
        tvFirstDay.setText(data.getT1().getDate());
        tvFirstDayWeather.setText(data.getT1().getWeather());
        tvFirstDayTemperature.setText(data.getT1().getTemperature());
        tvFirstDayIndex.setText(data.getT1().getAir_quality());
        imvWeatherFirst.setImageResource(WeatherIconMapper.getIconRes(data.getT1().getWeather_code()));

        tvSecondDay.setText(data.getT2().getDate());
        tvSecondDayWeather.setText(data.getT2().getWeather());
        tvSecondDayTemperature.setText(data.getT2().getTemperature());
        tvSecondDayIndex.setText(data.getT2().getAir_quality());
        imvWeatherSecond.setImageResource(WeatherIconMapper.getIconRes(data.getT2().getWeather_code()));

        tvThirdDay.setText(data.getT3().getDate());
        tvThirdDayWeather.setText(data.getT3().getWeather());
        tvThirdDayTemperature.setText(data.getT3().getTemperature());
        tvThirdDayIndex.setText(data.getT3().getAir_quality());
        imvWeatherThird.setImageResource(WeatherIconMapper.getIconRes(data.getT3().getWeather_code()));

        // The 15-day link gets its click listener only here, so it is wired after the first
        // forecast is shown.
        tvSee15Day.setOnClickListener(this);
    }

    private void showHourData(List<WeatherHourEntity> hourData) {
        // The hourly list is handed to the custom view as it is.
        weather24HourView.setData(hourData);
    }

    private void showAdvices(List<WeatherAdviseEntity> adviceList) {
        // A null list or fewer than four entries leaves the advice cards unchanged. Entries 0 to 3
        // fill the temperature, ray, PM and clothes cards in that order; entries past index 3 are
        // ignored.
        if (adviceList == null || adviceList.size() < 4) return;
        tvAdviseTemperature.setText(adviceList.get(0).getTitle());
        tvAdviseTemperatureDetail.setText(adviceList.get(0).getDetail());
        tvAdviseRay.setText(adviceList.get(1).getTitle());
        tvAdviseRayDetail.setText(adviceList.get(1).getDetail());
        tvAdvisePm.setText(adviceList.get(2).getTitle());
        tvAdvisePmDetail.setText(adviceList.get(2).getDetail());
        tvAdviseClothes.setText(adviceList.get(3).getTitle());
        tvAdviseClothesDetail.setText(adviceList.get(3).getDetail());
    }

    /**
     * Routing back through exitPage makes the back key post the refresh event when changeCity is
     * set.
     */
    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * Public with a View parameter, so it can serve as a click handler; it takes the same path as
     * the back key.
     */
    public void backClick(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_see_15_day:
                Intent intent = new Intent(WeatherDetailActivity.this, Weather15DayActivity.class);
                // Passes the current cityName, which is still empty if it is tapped before a city
                // has been resolved.
                intent.putExtra("city_name", cityName);
                startActivity(intent);
                break;
            case R.id.iv_add_city:
                // Opens city search without extras; a city chosen there can come back through
                // onNewIntent.
                intent = new Intent(WeatherDetailActivity.this, SearchCityActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_back:
                exitPage();
                break;
        }
    }

    /**
     * Single exit point for back, the back icon and a failed location fix, so the refresh event is
     * posted consistently before finishing.
     */
    private void exitPage() {
        if (changeCity) {
            MyApplication.getBus().post(new RefreshEvent("refresh_action", null));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationClient is set only once startLocation has run, so this check skips screens that
        // never located.
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
    }
}
