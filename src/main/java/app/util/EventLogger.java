/*
 * Turns app actions into Firebase Analytics events. Each helper builds an event name and an
 * optional Bundle, then funnels into logEvent(String, Bundle), which swallows every error.
 * Download results are also posted through LogEventPoster. downloadStartTime is shared state:
 * startDownloadRealFileTask sets it and taskDownloadSuccess later reads it to bucket the elapsed
 * time, so the start call has to come first.
 */
package app.util;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.prefs.AppPreferences;
import app.analytics.DownloadFailedEvent;
import app.analytics.DownloadSuccessEvent;
import app.analytics.LogEventPoster;
import app.analytics.PartIndexFailedEvent;

import java.util.Map;

public class EventLogger {
    /**
     * Millisecond timestamp of the last file-save start. While it is still 0, a success report
     * falls in the over-60-seconds bucket.
     */
    public static long downloadStartTime = 0;

    public static void clickDownloaderPageDownloadBtn(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        EventLogger.logEvent("click_download_btn_" + videoId);
    }

    // 点击菜单按钮
    public static void clickH5MenuBtn(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        EventLogger.logEvent("click_downloader_menu_fuction", type);
    }

    /**
     * Reports dark only for MODE_NIGHT_YES; the default MODE_NIGHT_NO, follow-system and any other
     * stored value all report light.
     */
    public static void darkModeSelect() {
        int theme = AppPreferences.getInt("x_theme_mode",
                AppCompatDelegate.MODE_NIGHT_NO);

        EventLogger.logEvent("darkmode_selected",
                theme == AppCompatDelegate.MODE_NIGHT_YES ? "dark" : "light");
    }


    // 进入下载任务首页
    public static void screenDownloaderPage(String pageTag) {
        if (TextUtils.isEmpty(pageTag)) {
            return;
        }
        EventLogger.logEvent("show_downloader_" + pageTag + "_pg");
    }

    public static void screenView(String pageTag) {
        if (TextUtils.isEmpty(pageTag)) {
            return;
        }
        // Sends only the screen name, because a null class is left out of the Bundle.
        EventLogger.screenView(pageTag, null);
    }

    public static void startDownloadRealFileTask() {
        downloadStartTime = System.currentTimeMillis();

        EventLogger.logEvent("download_task_filesave");
    }

    // 开始下载的文件
    public static void startDownloadWebTask() {
        EventLogger.logEvent("download_task_starts");
    }

    // 下载失败
    public static void taskDownloadFailure(String videoId,
                                           String channel,
                                           Throwable th,
                                           String api,
                                           int typeVideo) {
        // The action is the throwable's toString, so its class and message reach analytics. The
        // same failure is also sent once as a regular event and once as an error event.
        Bundle bundle = new Bundle();
        bundle.putString("action", th.toString());
        bundle.putString("channel", channel);
        bundle.putBoolean("isVideo", typeVideo == 1);
        logEvent("result_task_download_fail", bundle);

        LogEventPoster.sendEvent(new DownloadFailedEvent(videoId, api, channel, th, typeVideo));

        LogEventPoster.sendErrorEvent(new PartIndexFailedEvent(videoId, api, th, typeVideo));
    }

    // 下载成功
    public static void taskDownloadSuccess(String videoId, String channel, String api, int typeVideo) {
        // Runs on the network IO executor, so the elapsed time is measured when the task runs, not
        // when this method is called.
        AppExecutors.getInstance().networkIo().execute(() -> {
            String responseTime = getResponseTime(downloadStartTime);

            Bundle bundle = new Bundle();
            bundle.putString("action", responseTime);
            bundle.putString("channel", channel);
            bundle.putBoolean("isVideo", typeVideo == 1);
            logEvent("result_task_download_success", bundle);

            LogEventPoster.sendEvent(new DownloadSuccessEvent(videoId, api, responseTime,
                    channel, typeVideo));
        });
    }

    // 提取时间
    private static String getResponseTime(long downloadStartTime) {
        // Buckets whole seconds since the start. For example, 12,400 ms elapsed gives 12, which
        // lands in the 10-30 bucket. Exactly 5 seconds goes to 5-10, and 60 or more goes to the
        // last bucket.
        String responseTime;
        long timeConsume = (System.currentTimeMillis() - downloadStartTime) / 1000;
        if (timeConsume < 5) {
            responseTime = "0-5s'";
        } else if (timeConsume >= 5 && timeConsume < 10) {
            responseTime = "5-10s'";
        } else if (timeConsume >= 10 && timeConsume < 30) {
            responseTime = "10-30s'";
        } else if (timeConsume >= 30 && timeConsume < 60) {
            responseTime = "30-60s";
        } else {
            responseTime = "60s'+";
        }
        return responseTime;
    }

    /**
     * Copies each map entry into the Bundle as a string. A null map sends the event with an empty
     * Bundle.
     */
    public static void firebaseAnalytics(String key, Map<String, String> requestParams) {
        try {
            Bundle params = new Bundle();
            if (requestParams != null) {
                for (String mapKey : requestParams.keySet()) {
                    params.putString(mapKey, requestParams.get(mapKey));
                }
            }
            logEvent(key, params);
        } catch (Throwable ex) {
        }
    }

    public static void logEvent(String event) {
        if (Logger.debugEnabled) Logger.debug("statistics", "fb key " + event);
        firebaseAnalytics(event, null);
    }

    public static void logEvent(String key, String action) {
        Bundle params = new Bundle();
        params.putString("action", action);
        logEvent(key, params);
    }

    /**
     * The value goes to getResponseTime, which treats it as a start timestamp and buckets the time
     * elapsed since then.
     */
    public static void logEvent(String key, long durationTime) {
        Bundle params = new Bundle();
        String duration = getResponseTime(durationTime);
        params.putString("duration", duration);
        logEvent(key, params);
    }

    /**
     * Every event path ends here. Any failure is swallowed, so analytics errors never reach
     * callers.
     */
    public static void logEvent(String key, Bundle bundle) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(
                    AppContext.getInstance());
            firebaseAnalytics.logEvent(key, bundle);
        } catch (Throwable ex) {
        }
    }

    public static void screenView(String screenName, String screenClass) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        if (screenClass != null) {
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass);
        }
        logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    public static void playMusic(boolean isVideo) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isVideo", isVideo);

        logEvent("play_music", bundle);
    }
}
