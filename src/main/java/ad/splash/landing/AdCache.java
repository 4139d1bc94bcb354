package ad.splash.landing;

import android.content.Context;
import android.text.TextUtils;

import app.splash.SdkInitCallback;
import app.splash.util.AppListEncoder;

import com.bralaro.ad.splash.config.Const;
import com.bralaro.ad.splash.utils.SLog;
import com.bralaro.ad.splash.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdCache {
    public static String cachedAppInfo = null;
    public static List<String> installedApps = new ArrayList();
    public static long lastLoadTime = 0;
    /**
     * Ten minutes: 10 * 60 * 1000 = 600000 ms.
     */
    public static long cacheTtl = 600000;
    public static final Object cacheLock = new Object();

    public interface InitCallback {
    }

    public static synchronized String getCachedAppInfo() {
        String str;
        synchronized (AdCache.class) {
            str = cachedAppInfo;
        }
        return str;
    }

    /**
     * True while an encoded app list exists and now < lastLoadTime + cacheTtl. For example, a list
     * loaded at t stays valid until just before t + 600000.
     */
    public static synchronized boolean isCacheValid() {
        synchronized (AdCache.class) {
            if (!TextUtils.isEmpty(cachedAppInfo)) {
                if (lastLoadTime > System.currentTimeMillis() - cacheTtl) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * With a fresh cache, the callback runs synchronously on the caller's thread. Otherwise it is
     * posted to Const.HANDLER after a background reload. Callbacks must be SdkInitCallback
     * instances or the cast fails.
     */
    public static synchronized void initSdk(final InitCallback callback) {
        synchronized (AdCache.class) {
            if (isCacheValid()) {
                if (callback != null) {
                    ((SdkInitCallback) callback).onInitSuccess();
                }
            } else {
                // Reload the app list off the main thread, then report success on the main handler
                new Thread() {
                    public void run() {
                        AdCache.loadAppList(LandingManager.getContext());
                        if (callback != null) {
                            Const.HANDLER.post(new Runnable() {
                                public void run() {
                                    ((SdkInitCallback) callback).onInitSuccess();
                                }
                            });
                        }
                    }
                }.start();
            }
        }
    }

    public static void loadAppList(Context context) {
        // The list, its encoding and the timestamp are replaced together. lastLoadTime is set
        // last, so the cache only looks fresh after encoding succeeds.
        synchronized (cacheLock) {
            SLog.i("loadApplistInBackground");
            installedApps = Utils.getInstalledPackages(context);
            cachedAppInfo = AppListEncoder.encode(installedApps);
            lastLoadTime = System.currentTimeMillis();
        }
    }
}
