// Stand-in for the Didi open SDK's DIOpenSDK: no Didi service here.
package com.sdu.didi.openapi;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;

public class DIOpenSDK {
    private static String appKey;

    public static void registerApp(Context context, String key, String secret) {
        appKey = key;
    }

    public static void showDDPage(Context context, HashMap<String, String> params) {
        Toast.makeText(context, appKey == null ? "滴滴出行未初始化" : "滴滴出行服务暂不可用", Toast.LENGTH_SHORT).show();
    }
}
