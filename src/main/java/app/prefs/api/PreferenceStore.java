/*
 * Declares a key-value store for strings and longs, with getters that take defaults and an
 * initMySharedPreferences method that takes a Context and an id.
 */
package app.prefs.api;

import android.content.Context;

public interface PreferenceStore {
    void startRequest();
    void persistString(String key, String value);
    String getString(String key, String defaultValue);
    String getString(String key);
    long getLong(String key, long defaultValue);
    void persistLong(String key, long value);

    void initMySharedPreferences(Context mContext, String preferenceId);
}
