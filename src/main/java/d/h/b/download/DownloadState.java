package d.h.b.download;

import app.prefs.AppPreferences;

/**
 * When the batch last downloaded or last found nothing to fetch, and how many hours must pass
 * after either before the next try.
 */
public class DownloadState {
    public static int batchIntervalHours;

    public static int getBatchIntervalHours() {
        return batchIntervalHours;
    }

    public static void setBatchIntervalHours(int hours) {
        batchIntervalHours = hours;
    }

    public static long lastDownHappenTime() {
        return AppPreferences.getLong("b_o_last_down_time", 0L);
    }

    public static void downHappened() {
        AppPreferences.putLong("b_o_last_down_time", System.currentTimeMillis());
    }

    public static void checkFailed() {
        AppPreferences.putLong("b_o_last_check_failed_time", System.currentTimeMillis());
    }

    public static boolean hasEnoughTimeBetweenTwoDownloadAction() {
        return passedInterval(lastDownHappenTime());
    }

    public static boolean checkFailedRecently() {
        return !passedInterval(AppPreferences.getLong("b_o_last_check_failed_time", 0L));
    }

    private static boolean passedInterval(long time) {
        return System.currentTimeMillis() - time >= getBatchIntervalHours() * 3600 * 1000L;
    }
}
