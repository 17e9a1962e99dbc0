// Stand-in for the Baidu map SDK's BaiduMap: holds the map state (centre, zoom, type, markers) and reports status changes; no map tiles here.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    final List<Marker> markers = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnMapStatusChangeListener listener;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public void setMapStatus(MapStatusUpdate update) {
        // Callbacks fire at once on the caller's thread with no animation, unlike Baidu's map,
        // which reports the change as the map moves.
        if (listener != null) listener.onMapStatusChangeStart(status);
        status = update.apply(status);
        if (listener != null) {
            listener.onMapStatusChange(status);
            listener.onMapStatusChangeFinish(status);
        }
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public Marker addOverlay(MarkerOptions options) {
        Marker m = new Marker(this, options.position);
        markers.add(m);
        return m;
    }
}
