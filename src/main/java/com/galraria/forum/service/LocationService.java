/*
 * Wraps a single LocationClient built from the given context; each method passes straight through
 * to it.
 */
package com.galraria.forum.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 应用唯一的定位客户端:各界面注册监听、开始与停止定位
 */
public class LocationService {

    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }

    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    /**
     * Returns a new option with nothing set on each call; changes to it reach the client only
     * through setLocationOption.
     */
    public LocationClientOption getDefaultLocationClientOption() {
        return new LocationClientOption();
    }

    public void setLocationOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
