// Stand-in for the Baidu map SDK's MapStatusUpdateFactory: builds zoom and centre changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(zoom, 0);
    }

    public static MapStatusUpdate zoomIn() {
        return new MapStatusUpdate(Float.NaN, 1);
    }

    public static MapStatusUpdate zoomOut() {
        return new MapStatusUpdate(Float.NaN, -1);
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(Float.NaN, 0, target);
    }
}
