/*
 * Keeps one process-wide locator that makes a single location request per call and saves only
 * network or GPS results to shared preferences. A new call stops the previous client and replaces
 * it.
 */
package com.galraria.forum.util.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.miterix.utilslibrary.SpUtils;

/**
 * 单次定位,结果存入偏好设置的 latitude / longitude
 */
public class LocationUtil {

    private static LocationUtil instance;
    private LocationClient client;

    public static synchronized LocationUtil getInstance() {
        if (instance == null) {
            instance = new LocationUtil();
        }
        return instance;
    }

    public void startLocation(Context context) {
        // Stopping the old client first keeps two requests from running at once.
        if (client != null) {
            client.stop();
        }
        final LocationClient locationClient = new LocationClient(context);
        client = locationClient;
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                locationClient.stop();
                // Any other location type leaves the saved pair unchanged; the coordinates are
                // narrowed to float for storage.
                if (location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeGpsLocation) {
                    SpUtils.getInstance().putFloat("latitude", (float) location.getLatitude());
                    SpUtils.getInstance().putFloat("longitude", (float) location.getLongitude());
                }
            }
        });
        locationClient.start();
    }
}
