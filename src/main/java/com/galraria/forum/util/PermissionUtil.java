package com.galraria.forum.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限
 */
public class PermissionUtil {

    public static boolean checkLocationPermission(Activity activity) {
        // Answers reach onRequestPermissionsResult with request code 124.
        return checkLocationPermission(activity, 124);
    }

    /**
     * True when location may be used; otherwise asks for it, and the answer reaches the
     * activity's onRequestPermissionsResult with requestCode.
     */
    public static boolean checkLocationPermission(Activity activity, int requestCode) {
        // Only fine location is checked, so a coarse-only grant still asks again for both.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
        return false;
    }
}
