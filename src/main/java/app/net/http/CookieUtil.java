/*
 * Static helpers around WebView's CookieManager: reading cookies for a URL and storing the
 * Set-Cookie values of a response. Below API 21, init must run before setCookies, because
 * setCookies uses the CookieSyncManager instance that init creates.
 */
package app.net.http;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.List;
import java.util.Map;

public class CookieUtil {

    public static String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    public static void init(Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(context);
        }
    }

    /**
     * The lookup uses the exact key "Set-Cookie". Each value is stored separately for url and then
     * persisted, by sync below API 21 or by flush otherwise. A null map or a missing key returns
     * without touching cookie state.
     */
    public static void setCookies(String url,Map<String,List<String>> headers) {

        if (headers==null) return;
        List<String> cookies=headers.get("Set-Cookie");
        if (cookies==null) return;

        if (Build.VERSION.SDK_INT<21) {
            CookieSyncManager.getInstance().startSync();
        }

        CookieManager cookieManager=   CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        for (String cookie: cookies) {
            cookieManager.setCookie(url,cookie);
        }

        if (Build.VERSION.SDK_INT<21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    /**
     * Backed by a holder class, so the instance is created when InstanceHolder is first loaded.
     */
    public static CookieUtil getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static CookieUtil instance = new CookieUtil();

        private InstanceHolder() {}
    }
}
