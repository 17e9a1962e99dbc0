/*
 * Exercises the weather detail screen against the test server: reached from the Pai feed's weather
 * card, with the city taken from an extra, the saved name or a location fix, and with ads closed
 * in its pager. open() forces the Intent's class, so an empty Intent or one holding only extras
 * still builds this screen. city() waits until the header city is filled, and tests call it before
 * checking other fields. The SpUtils key `select_name` is both read to pick the city and written
 * when a city is picked or located, so each step sees what the last one stored.
 */
package com.galraria.forum.activity.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galraria.forum.MainTabActivity;
import com.galraria.forum.R;
import com.galraria.forum.ServerTestCase;
import com.galraria.forum.base.BaseFragment2;
import com.galraria.forum.wedgit.CyclePaiViewPager;
import com.miterix.utilslibrary.SpUtils;
import com.samluys.tablib.QFBottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** City weather from the Pai feed's weather card, from the saved city or a location fix; 15 days, changing city, closing ads. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDetailActivityTest extends ServerTestCase {

    private static ActivityController<WeatherDetailActivity> open(Intent intent) {
        // setClass replaces any component already in the Intent and targets the Robolectric
        // application's package.
        return Robolectric.buildActivity(WeatherDetailActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), WeatherDetailActivity.class)).setup();
    }

    private static String city(WeatherDetailActivity activity) throws InterruptedException {
        TextView city = activity.findViewById(R.id.tvHeaderCity);
        // The header is empty until data arrives; any text ends the wait.
        waitFor(() -> city.getText().length() > 0);
        return city.getText().toString();
    }

    @Test
    public void feedCardShowsTheCityThen15DaysAndAnotherCity() throws Exception {
        // The controller is kept so the main screen can be torn down once the detail screen
        // exists.
        ActivityController<MainTabActivity> mainController = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = mainController.get();
        tab(main, "quanzi").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The current fragment of the bottom tab layout is cast to BaseFragment2 to reach its
        // content view, which holds the feed.
        RecyclerView feed = ((BaseFragment2) ((QFBottomTabLayout) main.findViewById(R.id.bottomTabLayout)).getCurrentFragment()).getContentView().findViewById(R.id.recyclerView);
        waitFor(() -> feed.findViewById(R.id.tv_city) != null);
        View card = feed.findViewById(R.id.tv_city);
        // Climbs from the city TextView to the feed's direct child, the card item view, which
        // takes the click.
        while (card.getParent() != feed) {
            card = (View) card.getParent();
        }
        card.performClick();
        ActivityController<WeatherDetailActivity> controller = Robolectric.buildActivity(WeatherDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // The main screen is destroyed before any assert, so the detail screen's checks run with
        // only it alive.
        mainController.pause().stop().destroy();
        WeatherDetailActivity activity = controller.get();
        assertEquals("杭州", city(activity));
        assertEquals("多云", ((TextView) activity.findViewById(R.id.tvHeaderWeather)).getText().toString());
        // The expected strings show texts() ends every text with a `|`, the last one too.
        assertEquals("今天|多云|16~24°|良|", texts((View) activity.findViewById(R.id.tvFirstDay).getParent()));
        assertEquals("后天|晴|14~26°|良|", texts((View) activity.findViewById(R.id.tvThirdDay).getParent()));
        assertEquals(24, ((android.view.ViewGroup) activity.findViewById(R.id.weather_24hour_view)).getChildCount());
        assertEquals("空气质量良", ((TextView) activity.findViewById(R.id.tvAdvisePmDetail)).getText().toString());

        activity.findViewById(R.id.tv_see_15_day).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The 15-day screen is built from the Intent the link started; its list adapter is set
        // only later, so it is awaited.
        ListView days = Robolectric.buildActivity(Weather15DayActivity.class, next).setup().get().findViewById(R.id.list);
        waitFor(() -> days.getAdapter() != null);
        assertEquals(15, days.getAdapter().getCount());
        // Item 1, the second entry, holds day, weather and range split by two spaces each.
        assertEquals("明天  小雨  15~20°", days.getAdapter().getItem(1));

        activity.findViewById(R.id.iv_add_city).performClick();
        SearchCityActivity search = Robolectric.buildActivity(SearchCityActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView cities = search.findViewById(R.id.list);
        waitFor(() -> cities.getAdapter() != null);
        // Clicks the second city in the search list.
        shadowOf(cities).performItemClick(1);
        // newIntent delivers the search's Intent to the existing detail screen rather than a new
        // one, and the header must change there.
        controller.newIntent(shadowOf(search).getNextStartedActivity());
        waitFor(() -> "哈尔滨".equals(((TextView) activity.findViewById(R.id.tvHeaderCity)).getText().toString()));
        // The chosen city is also stored in `select_name`.
        assertEquals("哈尔滨", SpUtils.getInstance().getString("select_name", ""));
        assertEquals("小雪", ((TextView) activity.findViewById(R.id.tvHeaderWeather)).getText().toString());
    }

    /** A geocoder that finds 杭州 at any place. */
    @Implements(Geocoder.class)
    public static class HangzhouGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("杭州");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = HangzhouGeocoder.class)
    public void cityFromSavedNameOrLocationElseFailure() throws Exception {
        SpUtils.getInstance().putString("select_name", "哈尔滨");
        // With `select_name` set and no location set up yet, the saved name decides the city.
        assertEquals("哈尔滨", city(open(new Intent()).get()));

        // An empty saved name sends the screen to location: both location permissions, an enabled
        // network provider with a last known fix, and the shadow geocoder turning it into a city.
        SpUtils.getInstance().putString("select_name", "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        assertEquals("杭州", city(open(new Intent()).get()));
        // The located city is written back as `select_name`.
        assertEquals("杭州", SpUtils.getInstance().getString("select_name", ""));

        // An explicit `city_name` extra; for this name the page must end up showing the
        // loading-failed text followed by (1).
        WeatherDetailActivity unknown = open(new Intent().putExtra("city_name", "火星")).get();
        // Searches the texts of the whole decor view, since the failure text's view has no known
        // id.
        waitFor(() -> texts(unknown.getWindow().getDecorView()).contains(unknown.getString(R.string.loading_failed) + "(1)"));
    }

    @Test
    public void closingAnAdDropsTheOneOnItsPage() throws Exception {
        WeatherDetailActivity activity = open(new Intent().putExtra("city_name", "杭州")).get();
        city(activity);
        CyclePaiViewPager pager = activity.findViewById(R.id.cycleViewpager);
        // Four pages in the pager before anything is closed.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        activity.findViewById(R.id.iv_close).performClick();
        // Closing while on index 2 leaves a count of 1, and with one page left the indicator is
        // hidden.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.indicator_default).getVisibility());
        activity.findViewById(R.id.sdv_ad).performClick();
        // The remaining ad opens a link ending in /ad/11.
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").endsWith("/ad/11"));
        activity.findViewById(R.id.iv_close).performClick();
        // Closing the last ad hides the whole ad block.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_ad).getVisibility());
    }
}
