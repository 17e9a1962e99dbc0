/*
 * Runs one location fix on a client the caller supplies. It registers a listener and starts the
 * client; on the first result the listener detaches, stops the client and hands a BaiduEntity to
 * the callback.
 */
package com.galraria.forum.util;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.galraria.forum.entity.BaiduEntity;

/**
 * 单次定位:结果(错误码、城市、坐标)交给回调,之后停止定位
 */
public class LocationHelper {

    public interface LocationCallback {
        void response(BaiduEntity baiduEntity);
    }

    public void locate(final LocationClient client, final LocationCallback callback) {
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Detaching and stopping first means that a client reused later does not call this
                // callback again.
                client.unRegisterLocationListener(this);
                client.stop();
                BaiduEntity entity = new BaiduEntity();
                entity.errorCode = location.getLocType();
                entity.city = location.getCity();
                entity.latitude = location.getLatitude();
                entity.longitude = location.getLongitude();
                callback.response(entity);
            }
        });
        client.start();
    }
}
