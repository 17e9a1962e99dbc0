package com.galraria.forum.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 处理返回给主页面的结果
 */
public class ResultHelper {

    /**
     * Opens the link that the finished screen returned under "result".
     */
    public static void handleResult(Activity activity, Intent data) {
        // A null Intent does nothing. A missing "result" passes null to openDirect.
        if (data != null) {
            AppUtils.openDirect(activity, data.getStringExtra("result"), false);
        }
    }
}
