// Stand-in for the Baidu map SDK's Marker: a point placed on a BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
    private BaiduMap map;
    final LatLng position;

    Marker(BaiduMap map, LatLng position) {
        this.map = map;
        this.position = position;
    }

    public void remove() {
        if (map != null) map.markers.remove(this);
        map = null;
    }
}
