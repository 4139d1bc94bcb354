package com.ralriren.utils.http;

import android.text.TextUtils;

/**
 * Tells whether the device's traffic goes through a proxy, in which case the app holds back its
 * backend work (tabs, scripts, event upload).
 */
public class HttpProxyUtil {

    /**
     * True when a proxy host is set and the caller does not allow proxies.
     */
    public static boolean isInterceptNet(boolean allowProxy) {
        if (allowProxy) {
            return false;
        }
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }
}
