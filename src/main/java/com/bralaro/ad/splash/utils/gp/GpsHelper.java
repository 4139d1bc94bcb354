/*
 * Resolves the device advertising ID and then decides whether SDK initialisation may go ahead.
 * fetchAdvertisingId arms a 500 ms NetworkMonitor timeout, then either runs a GoogleIdFetcher on
 * the download executor or, when an ID is already held in memory, signals done at once.
 * saveAdvertisingInfo reads the ID and the limit-ad-tracking flag from an ad-info object by
 * reflection and stores them in the static field and in LandingManager's persisted storage.
 * getAdvertisingId prefers the static field, then the persisted value, and returns a fixed marker
 * on emulators.
 */
package com.bralaro.ad.splash.utils.gp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import app.splash.SdkInitCallback;
import app.splash.config.AdConfig;
import ad.splash.landing.AdCache;
import ad.splash.landing.LandingManager;
import ad.splash.util.DownloadExecutor;
import ad.splash.util.NetworkMonitor;
import ad.splash.util.TimeoutTask;
import ad.splash.util.reflect.GoogleIdFetcher;
import app.reflect.ReflectiveCallFactory;
import app.prefs.api.PreferenceStore;

import com.bralaro.ad.splash.PlainAdSDK;
import com.bralaro.ad.splash.ValidateCallback;
import com.bralaro.ad.splash.utils.SLog;
import com.bralaro.ad.splash.utils.Utils;

public class GpsHelper {

    /**
     * Handler bound to the main looper, so runnables posted through it run on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * In-memory GAID. Null or empty makes fetchAdvertisingId start a fetch and makes
     * getAdvertisingId fall back to the persisted value.
     */
    public static String advertisingId;

    /**
     * Starts a 500 ms timeout on the monitor. Both the fetch path and the cached-ID path end it
     * with finish(false); whichever ends it first goes on to checkGooglePlay on the main thread.
     */
    public static void fetchAdvertisingId(final ResultCallback callback) {
        final NetworkMonitor monitor = new NetworkMonitor(500L);
        // The timed-out flag is ignored: a timeout and a finished fetch lead to the same check,
        // which decides only by whether an ID is now available.
        monitor.listener = new NetworkMonitor.StateListener() {
            @Override
            public void onFinish(boolean timedOut) {
                checkGooglePlay(callback);
            }
        };
        // Arming the timeout before the fetch starts means a fetch that hangs still reaches
        // checkGooglePlay after delayMillis.
        TimeoutTask timeoutTask = new TimeoutTask(monitor);
        monitor.timeoutTask = timeoutTask;
        monitor.handler.postDelayed(timeoutTask, monitor.delayMillis);
        Context context = LandingManager.getContext();
        final DoneCallback doneCallback = new DoneCallback() {
            @Override
            public void onDone() {
                monitor.finish(false);
            }
        };
        //获取GAID
        if (TextUtils.isEmpty(advertisingId)) {
            SLog.d("GpsHelper >> fetch GoogleAdvertisingInfo(GAID)");
            // The fetch runs off the calling thread on the shared download executor, and
            // ensureExecutor is called before the executor field is used.
            DownloadExecutor downloadExecutor = DownloadExecutor.getInstance();
            GoogleIdFetcher fetcher = new GoogleIdFetcher(context, doneCallback);
            downloadExecutor.ensureExecutor();
            downloadExecutor.executor.execute(fetcher);
        } else {
            // An ID is already in memory, so the timeout is ended at once and the check runs
            // without a fetch. A persisted ID alone does not take this branch.
            doneCallback.onDone();
        }
    }

    @Keep
    public static String getAdvertisingId() {
        if (AdConfig.isEmulator) {
            return "GAID_EMULATOR";
        }
        // An empty in-memory value falls back to the persisted "advertisingId" entry, which
        // defaults to an empty string when it is absent.
        return TextUtils.isEmpty(advertisingId) ? LandingManager.getPersistedString("advertisingId", "") : advertisingId;
    }

    public static void saveAdvertisingInfo(Context context, Object adInfo) {
        String id = "";
        try {
            // A failed reflective call, or a non-String result failing the cast, leaves id as an
            // empty string.
            id = (String) ReflectiveCallFactory.create(adInfo, "getId").invoke();
        } catch (Exception e) {
            // do nothing
        }
        // Assigned even when empty, so a failed read replaces any earlier ID both in memory and in
        // the persisted entry written below.
        advertisingId = id;
        boolean isLAT = isLimitAdTrackingEnabled(adInfo, false);
        LandingManager.putPersistedString("advertisingId", advertisingId);
        PreferenceStore preferenceStore = LandingManager.persistentStore;
        if (preferenceStore != null) {
            // Stored as 1 or 0. This is skipped when the persistent store is not set up, while the
            // ID is still written through LandingManager.
            preferenceStore.persistLong("isLimitAdTrackingEnabled", isLAT ? 1L : 0L);
        }
    }

    public static boolean isLimitAdTrackingEnabled(Object adInfo, boolean defaultValue) {
        boolean isLAT = defaultValue;
        try {
            // Any exception or a null result keeps defaultValue. For example,
            // isLimitAdTrackingEnabled(info, false) returns false when the method cannot be
            // called.
            Boolean _isLAT = (Boolean) ReflectiveCallFactory.create(adInfo, "isLimitAdTrackingEnabled").invoke();
            if (_isLAT != null) {
                isLAT = _isLAT;
            }
        } catch (Exception e) {
            // do nothing
        }
        return isLAT;
    }

    /**
     * A null callback does nothing. Any other callback must be a ValidateCallback, since both
     * branches cast to it.
     */
    public static void checkGooglePlay(final ResultCallback callback) {
        if (callback != null) {
            // Any non-empty ID, including the emulator marker, counts as Google Play being
            // available and starts SDK init with the callback wrapped.
            if (Utils.isNotEmpty(getAdvertisingId())) {
                AdCache.initSdk(new SdkInitCallback(((ValidateCallback) callback)));
            } else {
                ValidateCallback validateCallback = (ValidateCallback) callback;
                if (validateCallback.callback != null) {
                    // The failure goes to the inner callback only when one is set, and it is
                    // logged either way.
                    validateCallback.callback.onFailure("No Google Play Service");
                }
                Log.e(PlainAdSDK.TAG, "No Google Play Service");
            }
        }
    }


    /**
     * Marker interface with no methods. checkGooglePlay casts its instances to ValidateCallback.
     */
    public interface ResultCallback {

    }

    /**
     * Signalled once the advertising-ID step is over, either after a fetch or at once when an ID
     * was already held.
     */
    public interface DoneCallback {
        void onDone();
    }
}
