package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.net.MacAddressUtils;
import app.util.AppContext;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's settings in one SharedPreferences file. All three write forms go to the same file, so
 * a key can be read back with any get form:
 * - plain put applies at once in memory (a read right after sees it) and writes to disk later;
 * - V2 put goes through PrefsWriter's background thread, so a read right after may still see the
 *   old value;
 * - NeedReturn put commits on the calling thread and returns whether the write reached disk.
 */
public class AppPreferences {

    public static SharedPreferences preferences;

    /**
     * Must run before any other method here; AppContext calls it once it has a context.
     */
    public static void initMySharedPreferences(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return preferences.contains(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * An absent key gives an empty set. The returned set must not be modified.
     */
    public static Set<String> getStringSet(String key) {
        return preferences.getStringSet(key, new HashSet<>());
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void putStringSet(String key, Set<String> value) {
        preferences.edit().putStringSet(key, value).apply();
    }

    public static boolean getBooleanV2(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public static int getIntV2(String key, int defValue) {
        return getInt(key, defValue);
    }

    public static String getStringV2(String key, String defValue) {
        return getString(key, defValue);
    }

    public static Set<String> getStringSetV2(String key) {
        return getStringSet(key);
    }

    public static void putBooleanV2(String key, boolean value) {
        PrefsWriter.submitModification(PrefsWriter.PrefsModification.ofBoolean(key, value, preferences));
    }

    public static void putIntV2(String key, int value) {
        PrefsWriter.submitModification(PrefsWriter.PrefsModification.ofInt(key, value, preferences));
    }

    /**
     * A null value removes the key.
     */
    public static void putStringV2(String key, String value) {
        PrefsWriter.submitModification(PrefsWriter.PrefsModification.ofString(key, value, preferences));
    }

    public static void putStringSetV2(String key, Set<String> value) {
        PrefsWriter.submitModification(PrefsWriter.PrefsModification.ofStringSet(key, value, preferences));
    }

    public static int getIntNeedReturn(String key, int defValue) {
        return getInt(key, defValue);
    }

    public static String getStringNeedReturn(String key, String defValue) {
        return getString(key, defValue);
    }

    public static boolean putBooleanNeedReturn(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public static boolean putIntNeedReturn(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    public static boolean putStringNeedReturn(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    // Bottom tabs: ConfigSyncTask and the switches in CloudFragment write these keys.
    public static boolean getShowBottomDiscoverTab() {
        return getBoolean("show_bottom_discover_tab", false);
    }

    public static boolean getShowBottomDownloaderTab() {
        return getBoolean("show_bottom_downloader_tab", false);
    }

    /**
     * ConfigSyncTask stores the host from the server config; empty until then.
     */
    public static String getShareHost() {
        return getString("share_mx_http_host", "");
    }

    public static int getVersionCode() {
        return getInt("version_code", 0);
    }

    public static void setVersionCode(int versionCode) {
        putInt("version_code", versionCode);
    }

    /**
     * The channel is the package that installed the app. The first one seen is kept as the app
     * channel; the current channel follows later installs.
     */
    public static void initChannel() {
        Context context = AppContext.getInstance();
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        if (!contains("app_channel")) {
            putString("app_channel", installer == null ? "" : installer);
        }
        putString("current_channel", installer);
    }

    public static String getAppChannel() {
        return getString("app_channel", "");
    }

    public static String getCurrentChannel() {
        return getString("current_channel", "");
    }

    public static String getBuildTime() {
        return "2021_06_07_03_21_18";
    }

    // Device identity for request headers
    public static String getDevice_Id() {
        return getString("device_id", "");
    }

    public static void setDevice_Id(String deviceId) {
        putString("device_id", deviceId);
    }

    public static String getAdvertisingId() {
        return getString("advertising_id", "");
    }

    public static void setAdvertisingId(String advertisingId) {
        putString("advertising_id", advertisingId);
    }

    public static String getMac() {
        return MacAddressUtils.getMacAddress();
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(AppContext.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Empty where the system refuses it, which is the case without the phone-state permission.
     */
    public static String getSystemImei() {
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getAltitude() {
        return getString("altitude", "");
    }

    public static String getAddress() {
        return getString("address", "");
    }

    public static String getAccountUid() {
        return getString("account_uid", "");
    }

    public static String getAccountUnUid() {
        return getString("account_un_uid", "");
    }

    public static String getAccountTicket() {
        return getString("account_ticket", "");
    }

    public static String getNickname() {
        return getString("nickname", "");
    }

    public static void setFavoritesCount(int count) {
        putInt("favorites_count", count);
    }

    public static void setLastUpdateNotificationTime(long time) {
        putLong("last_update_notification_time", time);
    }

    // Storage
    public static String getSavePosition() {
        return getString("save_position", "");
    }

    public static void setSavePosition(String path) {
        putString("save_position", path);
    }

    /**
     * Colon-separated list of the app's folders, see FileStorage.appendCurrentPaths.
     */
    public static String getMusicxPath() {
        return getString("musicx_path", "");
    }

    public static void setMusicxPath(String path) {
        putString("musicx_path", path);
    }

    /**
     * True when the save position is reached through DocumentFile rather than plain files.
     */
    public static boolean getCurrentStorageFlag() {
        return getBoolean("current_storage_flag", false);
    }

    public static boolean isFilterNoMediaFiles() {
        return getBoolean("filter_no_media_files", false);
    }

    // Daily download limit and forced share, see DownloadChecker
    public static int getDayClickDownloadLimitCount() {
        return getInt("day_click_download_limit_count", 0);
    }

    public static void setDayClickDownloadLimitCount(int count) {
        putInt("day_click_download_limit_count", count);
    }

    public static int getTodayShowForceShareLimitCount() {
        return getInt("today_show_force_share_limit_count", 0);
    }

    public static void setTodayShowForceShareLimitCount(int count) {
        putInt("today_show_force_share_limit_count", count);
    }

    public static int getTodayClickDownloadCount() {
        return getInt("today_click_download_count", 0);
    }

    public static void setTodayClickDownloadCount(int count) {
        putInt("today_click_download_count", count);
    }

    public static int getTodayHadShowForceShareCount() {
        return getInt("today_had_show_force_share_count", 0);
    }

    public static void setTodayHadShowForceShareCount(int count) {
        putInt("today_had_show_force_share_count", count);
    }

    /**
     * The day (yyyyMMdd) the counters above belong to.
     */
    public static String getTodayShowForceShareTime() {
        return getString("today_show_force_share_time", "");
    }

    public static void setTodayShowForceShareTime(String day) {
        putString("today_show_force_share_time", day);
    }
}
