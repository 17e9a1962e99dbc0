/*
 * Probes phone-state access by reading device identifiers on devices that have telephony.
 */
package com.yanzhenjie.permission.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

class n implements m {

    private Context a;

    n(Context context) {
        this.a = context;
    }

    @Override
    public boolean a() throws Throwable {
        // Devices without telephony pass without any read.
        if (!a.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
            return true;

        // The identifiers are read only up to API 28 (P); newer releases return true.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            boolean ret = true;
            TelephonyManager manager = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
                final String deviceId = manager.getDeviceId();
                final String imsi = manager.getSubscriberId();
                // Fails only when a phone type exists and both device ID and subscriber ID are
                // empty; exceptions from these reads propagate.
                if (TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(imsi)) {
                    ret = false;
                }
            }
            return ret;
        }

        return true;
    }
}
