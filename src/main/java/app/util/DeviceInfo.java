/*
 * Collects device, app, network and account details from system services and stored preferences
 * and packages them for server requests, either in a PublicObj or in maps used as headers. The
 * advertising ID is looked up by ensureFetched or fetchAndSave and kept in preferences;
 * getEncryptAdId later scrambles and encodes that stored value and caches it in a static field.
 * Each builder that sends the device ID first reads it from preferences and then calls
 * needGetXidAgain, which may start a new ID lookup.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ralriren.api.param.PublicObj;

import app.file.util.StorageUtils;
import app.net.MacAddressUtils;
import app.net.NetworkTypeHelper;
import app.prefs.AppPreferences;
import app.file.util2.TimeZoneUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceInfo {
    /**
     * Filled on the first getEncryptAdId call that finds a stored ID and then reused for the life
     * of the process.
     */
    public static String encryptedAdId = "";

    private DeviceInfo() {
    }

    /**
     * Gathers battery, memory, hardware and disk figures as string values;
     * StorageUtils.getSpaceWithMB must return at least two entries, index 0 going to disk_a and
     * index 1 to disk_f.
     */
    public static Map<String, String> batchOfferDeviceInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("bast", BatteryStatusReader.getBatteryStatus(AppContext.getInstance()));
        map.put("total", String.valueOf(MemoryUtils.getTotalMemory(AppContext.getInstance())));
        map.put("avail", String.valueOf(MemoryUtils.getAvailMemory(AppContext.getInstance())));
        map.put("", Build.HARDWARE);
        String[] sdcard = StorageUtils.getSpaceWithMB();
        map.put("disk_f", sdcard[1]);
        map.put("disk_a", sdcard[0]);
        map.put("", AppPreferences.getAltitude());


        return map;
    }

    /**
     * XORs each byte with the key byte at i modulo the key length and with the low 8 bits of i, so
     * at i = 3 bits 0b11 are also flipped. Lengths are counted in chars, which equals the byte
     * count only for single-byte text such as an ASCII ID; a null or empty input or key returns
     * badid as is.
     */
    public static String encrypt(String badid, String key) {
        if (badid == null || badid.length() == 0 || key == null || key.length() == 0) {
            return badid;
        }

        byte[] badidBytes = badid.getBytes();
        byte[] keyBytes = key.getBytes();
        byte[] encryptBytes = new byte[badid.length()];

        for (int i = 0; i < badid.length(); i++) {
            encryptBytes[i] = (byte) ((badidBytes[i] ^ keyBytes[i % key.length()])
                               ^ (i & 0xFF));
        }

        return new String(encryptBytes);
    }

    /**
     * Runs the lookup only while no advertising ID is stored yet.
     */
    public static void ensureFetched() {
        if (TextUtils.isEmpty(AppPreferences.getAdvertisingId())) {
            fetchAndSave();
        }
    }

    /**
     * Every Throwable is caught, so a failed lookup leaves the stored ID untouched and is only
     * logged when debug logging is on; a null info is logged the same way.
     */
    public static void fetchAndSave() {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(AppContext.getInstance());

            if (info != null) {
                String id = info.getId();

                if (Logger.debugEnabled) {
                    Logger.debug("get_gaid", "google Advertising id----------" + id);
                }

                AppPreferences.setAdvertisingId(id);
            } else {
                if (Logger.debugEnabled) {
                    Logger.debug("get_gaid", "AdvertisingIdClient info is null----------");
                }
            }
        } catch (Throwable t) {
            if (Logger.debugEnabled) {
                Logger.errorWithTrace("get_gaid", "failed", t);
            }
        }
    }

    /**
     * Prefers the network country ISO, then the SIM country ISO, and keeps the default locale's
     * country when both are empty, the service is absent, or a call throws; telephony codes are
     * usually lower case while the locale's is upper case.
     */
    public static String getCountry() {
        String country = Locale.getDefault().getCountry();

        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getInstance().getSystemService(Context.TELEPHONY_SERVICE);

            if (tm != null) {
                //get network country
                if (!TextUtils.isEmpty(tm.getNetworkCountryIso())) {
                    country = tm.getNetworkCountryIso();
                } else if (! TextUtils.isEmpty(tm.getSimCountryIso())) {
                    //get simcard country
                    country = tm.getSimCountryIso();
                }
            }
        } catch (Throwable ignore) {
        }

        return country;
    }
    /**
     * Fills one PublicObj from build data, preferences and helper classes; the device ID is read
     * before needGetXidAgain runs, so any new ID it obtains is not in this object.
     */
    public static PublicObj getDevicePublicJson(Context ctx) {
        PublicObj obj = new PublicObj();
        obj.setP_p("android");
        obj.setP_appid(ctx.getPackageName());
        obj.setP_apiv(1);
        obj.setP_v(PackageUtils.getMyVersionName());
        obj.setP_code(PackageUtils.getMyIntVersionCode(ctx));
        obj.setP_ic(AppPreferences.getAppChannel());
        obj.setP_cc(AppPreferences.getCurrentChannel());
        obj.setP_b(Build.BRAND);
        obj.setP_mid(Build.MODEL);
        obj.setP_mac(MacAddressUtils.getMacAddress());
        // Screen size in pixels as width*height, e.g. "1080*2340".
        obj.setP_wh(ctx.getResources().getDisplayMetrics().widthPixels + "*" + ctx.getResources().getDisplayMetrics().heightPixels);
        obj.setP_os(Build.VERSION.RELEASE);
        obj.setP_os_v(Build.VERSION.SDK_INT);
        obj.setP_network(NetworkTypeHelper.getNetWorkType().toLowerCase(Locale.US));
        obj.setP_aid(AppPreferences.getAndroidId());
        obj.setP_imei(AppPreferences.getSystemImei());
        obj.setP_loc(AppPreferences.getAddress());
        obj.setP_l(LocaleUtils.getLocaleLanguage());
        obj.setP_gp(GooglePlayUtils.isInstallGooglePlay(ctx));
        obj.setP_gid(GooglePlayUtils.getGoogleAccountName(ctx));
        obj.setApp_lg(LocaleUtils.getSavedLanguage());
        obj.setP_n(getNetworkCountry());
        obj.setP_s_n(getSimNetworkCountry());
        obj.setUpload_t(System.currentTimeMillis());
        // Region info: language_country, local time in yyyy-MM-dd kk:mm:ss, and the zone display
        // name, joined with semicolons.
        obj.setP_r(Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry() + ";" + DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd kk:mm:ss")
                 + ";" + TimeZoneUtils.getPublishHeaderDisplayName());
        obj.setP_bind_id(getBindId());
        String deviceid = AppPreferences.getDevice_Id();
        needGetXidAgain(deviceid);
        obj.setP_did(deviceid);
        obj.setP_xuid(AppPreferences.getAccountUid());
        obj.setP_unuid(AppPreferences.getAccountUnUid());
        obj.setP_xtk(AppPreferences.getAccountTicket());
        obj.setP_ad_id(AppPreferences.getAdvertisingId());
        obj.setP_build(AppPreferences.getBuildTime());
        obj.setP_ms(getSystemMS());
        return obj;
    }

    private static int getSystemMS() {
        return 0;
    }

    private static String getBindId() {
        return "";
    }

    /**
     * Header map whose device ID is sent only as its MD5 hex, and whose app ID is the fixed string
     * "4".
     */
    public static Map<String, String> getDiscoverPublicHeaders() {
        Map<String, String> map = new HashMap<>();
        map.put("p_appid", String.valueOf(4));
        map.put("", PackageUtils.getMyVersionName());
        map.put("", Build.BRAND);
        map.put("p_mid", Build.MODEL);
        String deviceid = AppPreferences.getDevice_Id();
        needGetXidAgain(deviceid);
        String hexDeviceId = Md5Utils.string2MD5(deviceid);
        if(Logger.debugEnabled) {
            Logger.debug("DeviceInfo", "before md5 pdid "+deviceid+" after md5 "+hexDeviceId);
        }
        map.put("p_did", hexDeviceId);
        map.put("", getEncryptAdId());
        map.put("network", NetworkTypeHelper.getNetWorkType().toLowerCase(Locale.US));
        map.put("", getNetworkCountry());
        map.put("", getSimNetworkCountry());
        // sent as request headers, where a header without a name is refused
        map.remove("");
        return map;
    }

    /**
     * Returns an empty string while no advertising ID is stored; otherwise runs encrypt and
     * EncodeUtils.encode once and keeps the result in encryptedAdId, so later calls return the
     * cached text.
     */
    public static String getEncryptAdId() {
        if (TextUtils.isEmpty(AppPreferences.getAdvertisingId())) {
            return "";
        }

        if (TextUtils.isEmpty(encryptedAdId)) {
            encryptedAdId = EncodeUtils.encode(DeviceInfo.encrypt(AppPreferences.getAdvertisingId(), ""));
        }

        return encryptedAdId;
    }
    /**
     * Like getDiscoverPublicHeaders but with Object values: the app ID is the Integer 4, and the
     * device ID is sent raw, not hashed.
     */
    public static Map<String, Object> getLogPublicHeader() {
        Map<String, Object> map = new HashMap<>();
        map.put("p_appid", 4);
        map.put("", PackageUtils.getMyVersionName());
        map.put("", Build.BRAND);
        map.put("p_mid", Build.MODEL);
        map.put("", getEncryptAdId());
        map.put("network", NetworkTypeHelper.getNetWorkType().toLowerCase(Locale.US));
        String deviceid = AppPreferences.getDevice_Id();
        needGetXidAgain(deviceid);
        map.put("p_did", deviceid);
        map.put("", getNetworkCountry());
        map.put("", getSimNetworkCountry());
        // sent as request headers, where a header without a name is refused
        map.remove("");
        return map;
    }

    /**
     * Joins the network's ISO country, operator code and operator name with semicolons, e.g.
     * "iso;code;name"; yields an empty string when the service is missing or a call throws.
     */
    private static String getNetworkCountry() {
        try {
            TelephonyManager telManager = (TelephonyManager) AppContext.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            if(telManager!=null) {
                String result = telManager.getNetworkCountryIso()+";"+telManager.getNetworkOperator()+";"+telManager.getNetworkOperatorName();
                return result;
            }
        }catch(Throwable ignore) {

        }
        return "";
    }
    /**
     * Returns just the ISO country code, or an empty string on a missing service or error.
     */
    public static String getNetworkCountryIso() {
        try {
            TelephonyManager telManager = (TelephonyManager) AppContext.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            if(telManager!=null) {
                String result = telManager.getNetworkCountryIso();
                return result;
            }
        }catch(Throwable ignore) {

        }
        return "";
    }
    public static PublicObj getRongTokenDevicePublicJson(Context ctx) {
        PublicObj obj = getDevicePublicJson(ctx);
        obj.setP_did("" + obj.getP_did());
        return obj;
    }
    /**
     * SIM counterpart of getNetworkCountry: SIM country, operator code and operator name,
     * semicolon-joined, or an empty string on failure.
     */
    public static String getSimNetworkCountry() {
        try {
            TelephonyManager telManager = (TelephonyManager) AppContext.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            if(telManager!=null) {
                String result = telManager.getSimCountryIso()+";"+telManager.getSimOperator()+";"+telManager.getSimOperatorName();
                return result;
            }
        }catch(Throwable ignore) {

        }
        return "";
    }
    /**
     * Calls DeviceIdManager.getUserDeviceId only for its effects; nothing is returned, so callers
     * keep the ID they already read.
     */
    private static void needGetXidAgain(String deviceId) {
        if(TextUtils.isEmpty(deviceId)||deviceId.contains("")|| deviceId.startsWith("(")) {
           DeviceIdManager.getUserDeviceId();
        }
    }
    /**
     * Writes the same battery, memory, SoC, altitude and disk values that batchOfferDeviceInfo
     * collects into an existing object, with disk index 0 as disk_a and 1 as disk_f.
     */
    public static void publicHeaderAddDeviceInfo(PublicObj obj) {
        obj.setP_bast(BatteryStatusReader.getBatteryStatus(AppContext.getInstance()));
        obj.setP_mem_total(String.valueOf(MemoryUtils.getTotalMemory(AppContext.getInstance())));
        obj.setP_mem_avail(String.valueOf(MemoryUtils.getAvailMemory(AppContext.getInstance())));
        obj.setP_soc(Build.HARDWARE);
        obj.setP_alt(AppPreferences.getAltitude());
        String[] sdcard = StorageUtils.getSpaceWithMB();
        obj.setP_disk_f(sdcard[1]);
        obj.setP_disk_a(sdcard[0]);
    }
}
