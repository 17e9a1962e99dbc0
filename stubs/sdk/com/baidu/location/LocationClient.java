// Stand-in for the Baidu location SDK's LocationClient: no Baidu service here, so start() reports the device's last known position (or no fix), its city from Android's Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private boolean started;
    private LocationClientOption option;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        final BDLocation result = new BDLocation();
        result.setLocType(BDLocation.TypeCriteriaException);
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
            if (best != null) {
                result.setLatitude(best.getLatitude());
                result.setLongitude(best.getLongitude());
                // Every fix is typed as a network location here, even one from the GPS provider,
                // whereas Baidu's client reports GPS fixes as TypeGpsLocation.
                result.setLocType(BDLocation.TypeNetWorkLocation);
                List<Address> found = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) result.setCity(found.get(0).getLocality());
            }
        } catch (SecurityException | IOException e) {
            // No location permission: the result stays a criteria exception; no geocoder: no city.
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                for (BDAbstractLocationListener l : listeners) l.onReceiveLocation(result);
            }
        });
    }

    public void stop() {
        started = false;
    }

    /**
     * The option is stored but not used, so settings such as a scan span for repeated fixes have
     * no effect here, whereas Baidu's client applies them.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }
}
