// Stand-in for the Baidu map SDK's MapStatusUpdate: a change to apply to the map status.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    private final float zoom, zoomBy;

    MapStatusUpdate(float zoom, float zoomBy) {
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    MapStatus apply(MapStatus s) {
        // Baidu maps zoom from level 4 to 21.
        float z = Float.isNaN(zoom) ? s.zoom + zoomBy : zoom;
        return new MapStatus(s.target, Math.max(4, Math.min(21, z)));
    }
}
