package ad.splash;

import android.content.Context;
import android.content.SharedPreferences;

import app.prefs.api.PreferenceStore;

import com.bralaro.ad.splash.PlainAdSDK;
import com.bralaro.ad.splash.utils.SLog;

/**
 * Sets the own ad SDK up for the splash: its store and its context. Runs off the main thread.
 */
public class SplashSdkSwitcher {

    /**
     * True when the SDK is set up and may request ads; only the first call does the work.
     */
    public static synchronized boolean start(Context context) {
        try {
            if (!PlainAdSDK.isInitialized()) {
                PreferenceStore store = new SdkPreferenceStore();
                store.initMySharedPreferences(context, "plain_ad_sdk");
                PlainAdSDK.initXXProxy(store);
                PlainAdSDK.init(context);
            }
            return PlainAdSDK.isInitialized();
        } catch (Throwable t) {
            SLog.e(t);
            return false;
        }
    }

    /**
     * The SDK's key-value pairs, kept in their own SharedPreferences file.
     */
    static class SdkPreferenceStore implements PreferenceStore {
        private SharedPreferences preferences;

        @Override
        public void initMySharedPreferences(Context mContext, String preferenceId) {
            preferences = mContext.getApplicationContext().getSharedPreferences(preferenceId, Context.MODE_PRIVATE);
        }

        /**
         * Nothing to prepare: the file is read when the store is set up.
         */
        @Override
        public void startRequest() {
        }

        @Override
        public void persistString(String key, String value) {
            preferences.edit().putString(key, value).apply();
        }

        @Override
        public String getString(String key, String defaultValue) {
            return preferences.getString(key, defaultValue);
        }

        @Override
        public String getString(String key) {
            return preferences.getString(key, null);
        }

        @Override
        public long getLong(String key, long defaultValue) {
            return preferences.getLong(key, defaultValue);
        }

        @Override
        public void persistLong(String key, long value) {
            preferences.edit().putLong(key, value).apply();
        }
    }
}
