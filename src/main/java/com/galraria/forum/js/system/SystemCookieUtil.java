/*
 * Clears every WebView cookie through CookieManager, passing no callback, so callers are not told
 * when removal finishes.
 */
package com.galraria.forum.js.system;

import android.webkit.CookieManager;

/**
 * 网页(WebView)的登录 Cookie
 */
public class SystemCookieUtil {

    /**
     * 账号下线时清除网页中的全部 Cookie
     */
    public static void removeCookie() {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
