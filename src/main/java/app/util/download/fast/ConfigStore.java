package app.util.download.fast;

import java.util.Map;

import app.prefs.AppPreferences;
import app.util.AppContext;

/**
 * Download retry settings from the server config, kept in AppPreferences.
 */
public class ConfigStore {

    /**
     * Reads "retry_times_if_failed" and "retry_interval" (ms) when present. A value that is not a
     * number stops the reading there, and what follows keeps its stored value.
     */
    public static void saveConfigFromServer(Map<String, Object> configInfo) {
        try {
            if (configInfo.containsKey("retry_times_if_failed")) {
                AppPreferences.putIntV2("retry_times_if_failed", Double.valueOf(String.valueOf(configInfo.get("retry_times_if_failed"))).intValue());
            }
            if (configInfo.containsKey("retry_interval")) {
                AppPreferences.putIntV2("retry_interval", Double.valueOf(String.valueOf(configInfo.get("retry_interval"))).intValue());
            }
        } catch (Throwable ignored) {
        }
    }

    public static int getRetryCount() {
        return AppPreferences.getIntV2("retry_times_if_failed", 2);
    }

    public static long getRetryInterval() {
        return AppPreferences.getIntV2("retry_interval", 2000);
    }

    /**
     * Only network failures are worth a retry: the same messages AppContext.isNetworkNetAvailable
     * recognises.
     */
    public static boolean canRetryThrowable(Throwable e) {
        return e != null && AppContext.isNetworkNetAvailable(e.toString());
    }
}
