// Stand-in for the Easemob chat SDK's log util (shrunk name d, b = error log).
package com.hyphenate.util;

import android.util.Log;

public class d {
    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }
}
