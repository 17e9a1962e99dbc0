// Stand-in for the Umeng analytics SDK's MobclickAgent: no analytics service here; it keeps the settings and reports nothing.
package com.umeng.analytics;

public class MobclickAgent {
    private static boolean encrypt, catchUncaughtExceptions;

    public static void enableEncrypt(boolean enable) {
        encrypt = enable;
    }

    /**
     * Here the flag is only stored; in the Umeng SDK, false turns off its crash reporting.
     */
    public static void setCatchUncaughtExceptions(boolean enable) {
        catchUncaughtExceptions = enable;
    }
}
