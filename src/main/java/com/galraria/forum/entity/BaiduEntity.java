/*
 * A plain holder for a location fix, parsed into public fields. Callers check errorCode before
 * trusting the city or coordinates.
 */
package com.galraria.forum.entity;

/**
 * 一次定位的结果:错误码 61、161 为成功
 */
public class BaiduEntity {
    public int errorCode;
    public String city;
    /**
     * Latitude and longitude default to 0.0 when absent, which cannot be told apart from a real
     * point without the error code.
     */
    public double latitude;
    public double longitude;

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
