/*
 * Keeps one shared instance for the location helpers, while the map-view helpers are static.
 * initMapView only makes the view clickable, and zoomIn and zoomOut step the map's zoom.
 * addMyLocationMarker drops a marker and can recentre the map, and getLocationBundle copies a
 * location into a Bundle.
 */
package com.galraria.forum.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;

/**
 * 百度地图的常用操作:我的位置标记、缩放、定位结果打包
 */
public class BaiduMapUtil {

    private static final BaiduMapUtil instance = new BaiduMapUtil();

    public static BaiduMapUtil getInstance() {
        return instance;
    }

    public static void initMapView(TextureMapView mapView, boolean hideLogo, boolean hideZoomControls) {
        mapView.setClickable(true);
    }

    public static void zoomIn(TextureMapView mapView) {
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomIn());
    }

    public static void zoomOut(TextureMapView mapView) {
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomOut());
    }

    /** 在定位处放一个标记,随后地图移到那里(如地图的动画,在当前回调之后) */
    public Marker addMyLocationMarker(BDLocation location, final BaiduMap baiduMap, int isCalculate, boolean moveTo) {
        final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        Marker marker = baiduMap.addOverlay(new MarkerOptions().position(latLng));
        if (moveTo) {
            // The recentre is posted to the main looper, so it runs after the current message and
            // after the marker is on the map; the marker itself is returned at once.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                }
            });
        }
        return marker;
    }

    public Bundle getLocationBundle(BDLocation location) {
        // Keys are latitude, longitude and address, for whoever reads the Bundle back.
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", location.getLatitude());
        bundle.putDouble("longitude", location.getLongitude());
        bundle.putString("address", location.getAddrStr());
        return bundle;
    }
}
