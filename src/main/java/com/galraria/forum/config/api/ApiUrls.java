/*
 * Builds request URLs by prefixing a path with a host string that is loaded lazily. A host
 * assigned before the first build call wins over the resource value.
 */
package com.galraria.forum.config.api;

import com.galraria.forum.R;
import com.miterix.utilslibrary.AppContextHolder;

/**
 * 服务器地址:baseUrl 取自 R.string.base_url,测试和启动器可在运行时改写
 */
public class ApiUrls {

    public static String baseUrl;

    public static final String IMAGE_VERIFY_CODE = "verify/image";

    /**
     * No separator is inserted, so a base ending in a slash plus IMAGE_VERIFY_CODE gives the base
     * followed by verify/image.
     */
    public static String buildUrl(String path) {
        if (baseUrl == null) {
            baseUrl = AppContextHolder.getContext().getString(R.string.base_url);
        }
        return baseUrl + path;
    }

    /** 地图接口(逆地理编码)的地址:取自 R.string.map_api_host,测试和启动器可改写 */
    public static String mapHost;

    /**
     * The host is read from resources on first use, and only while mapHost is still null.
     */
    public static String buildMapUrl(String path) {
        if (mapHost == null) {
            mapHost = AppContextHolder.getContext().getString(R.string.map_api_host);
        }
        return mapHost + path;
    }
}
