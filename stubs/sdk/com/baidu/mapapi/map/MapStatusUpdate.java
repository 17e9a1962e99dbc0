// Stand-in for the Baidu map SDK's MapStatusUpdate: a change to apply to the map status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    private final float zoom, zoomBy;
    private final LatLng target;

    MapStatusUpdate(float zoom, float zoomBy) {
        this(zoom, zoomBy, null);
    }

    MapStatusUpdate(float zoom, float zoomBy, LatLng target) {
        this.zoom = zoom;
        this.zoomBy = zoomBy;
        this.target = target;
    }

    MapStatus apply(MapStatus s) {
        // Baidu maps zoom from level 4 to 21.
        float z = Float.isNaN(zoom) ? s.zoom + zoomBy : zoom;
        return new MapStatus(target != null ? target : s.target, Math.max(4, Math.min(21, z)));
    }
}
