/*
 * Static entry points that request native and splash ads, hand out native ads from an in-memory
 * cache, show cached splash ads and record consent flags. The request and display paths go through
 * validate, which gives an InitListener to GpsHelper.fetchAdvertisingId inside a ValidateCallback;
 * the listener's onSuccess does the real work. For network requests, requestValidate builds a
 * query URL from app parameters, adds device and personal parameters only when GDPR is agreed and
 * the user is not child-directed, and passes it to LandingManager.requestAd with an
 * AdResponseHandler around an AdHolder. Shared state is static: initialized guards init,
 * requestIdCounter numbers requests, and SplashAdCache holds cached ads and a permit that limits
 * concurrent preloads.
 */
package com.bralaro.ad.splash;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.splash.InitListener;
import ad.splash.sdk.core.net.AdRequestCallback;
import app.splash.config.AdConfig;
import app.splash.config.AgreementUrls;
import ad.splash.landing.AdCache;
import ad.splash.landing.AdHolder;
import ad.splash.landing.AdResponseHandler;
import ad.splash.landing.AdResponseParser;
import ad.splash.landing.FlagSetter;
import ad.splash.landing.LandingManager;
import ad.splash.landing.SplashAdCache;
import ad.splash.landing.SplashLoadListener;

import app.prefs.api.PreferenceStore;

import com.bralaro.ad.splash.config.Const;
import com.ralriren.api.BackendSetting;
import com.bralaro.ad.splash.utils.SLog;
import com.bralaro.ad.splash.utils.Utils;
import com.bralaro.ad.splash.utils.gp.GpsHelper;
import com.bralaro.ad.splash.view.SplashAdActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@Keep
public class PlainAdSDK {
    public static String TAG = PlainAdSDK.class.getSimpleName();
    public static String adSourceType;
    /**
     * Numbers requests across all threads: getAndIncrement gives the first request id 0, then 1, 2
     * and so on.
     */
    public static AtomicInteger requestIdCounter = new AtomicInteger();
    /**
     * Flipped to true once by init and read by isInitialized.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Get native ad information
     *
     * @param adUnitId    Ad identity
     * @param context     Context context
     * @param eventListen Listen for ad information
     */

    public static void getNativeAd(@NonNull final String adUnitId, @NonNull final Context context, final AdEventListener eventListen) {
        // A single, non-preload request: adCount defaults to 1 through the six-argument overload.
        requestValidate(context, adUnitId, AdType.NATIVE, false, false, eventListen);
    }

    /**
     * get Native ad from cache
     *
     * @param cacheKey    cache key
     * @param eventListen Listen for ad information
     */
    public static void getNativeAdForCache(final String cacheKey, final AdEventListener eventListen) {
        // The pruning, lookup and listener calls run later on Const.HANDLER's thread, so this
        // method returns before the listener hears anything.
        Const.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Every entry that AdResponseParser.isValidAd rejects is dropped before the
                // lookup, so a stale ad under cacheKey is reported as a failure; removing through
                // the iterator rather than the map keeps the iteration valid.
                Iterator<Map.Entry<String, AdsNativeVO>> entryIterator = SplashAdCache.nativeAdCache.entrySet().iterator();
                while (entryIterator.hasNext()) {
                    Map.Entry<String, AdsNativeVO> next = entryIterator.next();
                    if (!AdResponseParser.isValidAd(next.getValue())) {
                        entryIterator.remove();
                    }
                }
                Context context = LandingManager.getContext();
                AdsNativeVO nativeVO = SplashAdCache.nativeAdCache.get(cacheKey);
                // A splash entry stored under this key counts as a miss and is left in the cache.
                boolean valid = nativeVO != null && !(nativeVO instanceof AdsSplashVO);
                if (valid) {
                    // Removing the entry makes each cached ad single-use: a second call with the
                    // same key gets onReceiveAdFailed.
                    SplashAdCache.nativeAdCache.remove(cacheKey);
                    PANative nativeAd = new PANative(context);
                    nativeAd.setNativeVO(nativeVO);
                    File imgFile;
                    File icnFile;
                    try {
                        imgFile = SplashAdCache.getImageCacheFile(context, SplashAdCache.hashUrl(nativeAd.getImageUrl()));
                        icnFile = SplashAdCache.getIconCacheFile(context, SplashAdCache.hashUrl(nativeAd.getIconUrl()));
                    } catch (Exception e) {
                        SLog.e(e);
                        if (eventListen != null) {
                            eventListen.onReceiveAdSucceed(nativeAd);
                        }
                        return;
                    }
                    // Local files are attached only when the downloaded material exists, so the
                    // listener must cope with an ad whose image or icon file is unset.
                    if (imgFile.exists()) {
                        nativeVO.imageFile = imgFile.getAbsolutePath();
                        nativeAd.setImageFile(imgFile);
                    }
                    if (icnFile.exists()) {
                        nativeVO.iconFile = icnFile.getAbsolutePath();
                        nativeAd.setIconFile(icnFile);
                    }
                    if (eventListen != null) {
                        eventListen.onReceiveAdVoSucceed(nativeVO); // VO first, then native
                        eventListen.onReceiveAdSucceed(nativeAd);
                    }
                } else {
                    if (eventListen != null) {
                        // Reached when the key is missing, was pruned as invalid, or holds a
                        // splash entry.
                        eventListen.onReceiveAdFailed("No ads information returned");
                    }
                }
            }
        });

    }

    /**
     * @param adUnitId Ad identity
     * @param context  Context context
     */
    public static void getNativeAds(int adCount, @NonNull final String adUnitId, @NonNull final Context context, final MultiAdsEventListener eventListener) {
        // multiAds=true ends up in holder.reported, and adCount is sent as the adnum parameter.
        requestValidate(context, adUnitId, AdType.NATIVE, false, true, eventListener, adCount);
    }

    /**
     * preload native ad
     *
     * @param adUnitId Ad identity
     * @param context  Context context
     */
    public static boolean preloadNativeAd(final @NonNull String adUnitId, @NonNull final Context context) {
        // Returns false without requesting when SplashAdCache refuses; true only means a request
        // was started. The listener is null, so the result goes only to the ForwardingAdListener
        // that requestValidate installs for preloads.
        if (!SplashAdCache.canRequest()) return false;
        requestValidate(context, adUnitId, AdType.NATIVE, true, false, null);
        return true;
    }

    /**
     * show Splash ad
     *
     * @param adUnitId identity
     * @param context  Context context
     */
    public static void getSplashAd(@NonNull final Context context, final String adUnitId, final AdEventListener eventListener, final Long expireTime) {
        // The one-element array is a mutable flag shared by the FlagSetter, posted to run after
        // expireTime milliseconds, and the SplashLoadListener. expireTime is unboxed, so a null
        // value throws NullPointerException.
        final boolean[] responsed = {false};
        Const.HANDLER.postDelayed(new FlagSetter(responsed), expireTime);
        preloadSplashAd(context, adUnitId, new SplashLoadListener(eventListener, responsed, adUnitId));
    }

    public static void preloadSplashAd(final @NonNull Context context, final String adUnitId, final AdEventListener eventListen) {
        // preload=true means a cached splash ad whose material already exists is reported at once,
        // with no network request.
        requestValidate(context, adUnitId, AdType.SPLASH, true, false, eventListen);
    }


    /**
     * @param context Context context
     */
    public static void init(final Context context) {
        try {
            // Only a call that switches the flag from false to true saves the context; later calls
            // do nothing. Any Throwable is printed and swallowed, so init never throws.
            if (initialized.weakCompareAndSet(false, true)) {
                Utils.checkAndSaveContext(context);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Initialize persistent storage using the API provided by the caller
     * The key value pairs used in the SDK can be stored persistently by the calling party
     *
     * @param persistentStore store supplied by the caller
     */
    public static void initXXProxy(PreferenceStore persistentStore) {
        // Stored statically on LandingManager, so a later call replaces the earlier store for the
        // whole process.
        LandingManager.persistentStore = persistentStore;
    }


    /**
     * @param context
     * @param flag    is must be agreed GDPR
     */
    public static void uploadConsent(Context context, boolean flag, String countryCode) {

        // Persists the flag as "1"/"0" and sets AdConfig.gdprAgreed, which requestValidate checks
        // before adding device parameters to any later request.
        LandingManager.putPersistedString("is_agree_gdpr", flag ? "1" : "0");
        AdConfig.gdprAgreed = flag;
        String gdprValue = flag ? "yes" : "no";
        // Example: flag=true and countryCode "DE" give
        // "?consent_value=yes&consent_type=DE&user_id=" followed by the Android ID. With
        // flag=false the format has only two placeholders, so the trailing null argument is
        // ignored. countryCode is sent as consent_type.
        StringBuilder buff = new StringBuilder(AgreementUrls.agreementUploadUrl());
        buff.append("?consent_value=%s&consent_type=%s");
        String userId = null;
        if (flag) {
            userId = Utils.getAndroidId(context.getApplicationContext());
            buff.append("&user_id=%s");
        }
        // The response and any failure are discarded by the empty callbacks.
        LandingManager.requestAd(String.format(buff.toString(), gdprValue, countryCode, userId), new AdRequestCallback() {

            @Override
            public void onSuccess(byte[] result, String s) {

            }

            @Override
            public void onFailure(String error, String detail) {

            }
        });
    }

    /**
     * @param flag is must be agreed COPPAR
     */
    public static void setIsChildDirected(Context context, boolean flag) {

        // childDirected=true makes requestValidate leave out every device and personal parameter,
        // even when GDPR is agreed.
        LandingManager.putPersistedString("child_directed", flag ? "1" : "0");
        AdConfig.childDirected = flag;
        String childDirectedValue = flag ? "yes" : "no";
        StringBuilder buff = new StringBuilder(AgreementUrls.agreementUploadUrl());
        buff.append("?consent_value=%s&consent_type=%s");
        String userId = null;
        if (flag) {
            userId = Utils.getAndroidId(context.getApplicationContext());
            buff.append("&user_id=%s");
        }
        // Same URL shape as uploadConsent, but consent_type is always "child"; the user_id
        // placeholder is added only when flag is true.
        LandingManager.requestAd(String.format(buff.toString(), childDirectedValue, "child", userId), new AdRequestCallback() {

            @Override
            public void onSuccess(byte[] result, String s) {

            }

            @Override
            public void onFailure(String error, String detail) {

            }
        });
    }

    /**
     * Sets whether requests use https.
     */
    public static void setSchema(boolean useHttps) {
        AdConfig.useHttps = useHttps;
    }

    public static void showSplashAd(String adUnitId, AdEventListener eventListen) {
        final String key = adUnitId;
        final AdEventListener eventListener = eventListen;

        InitListener c = new InitListener() {

            @Override
            public void onSuccess() {

                // Runs only after validate succeeds. A cached splash ad is shown only when its
                // material exists; otherwise the listener gets onReceiveAdFailed.
                AdsSplashVO splashVo = SplashAdCache.loadSplashAd();

                if (splashVo != null && splashVo.isMaterialExists) {
                    try {
                        // The ad is taken out of splashAds and the remaining list is persisted as
                        // JSON under "SPLASH_AD" before the activity starts, so it is not shown
                        // again. If this step throws, the error is printed and the ad is still
                        // shown.
                        SplashAdCache.splashAds.remove(splashVo);
                        LandingManager.putPersistedString("SPLASH_AD", AdResponseParser.toJson(SplashAdCache.splashAds));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SplashAdActivity.start(splashVo, key, eventListener);
                } else {
                    if (eventListener != null) {
                        eventListener.onReceiveAdFailed("No ads or cached ads has expired. Please get it again..");
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (eventListener != null) {
                    eventListener.onReceiveAdFailed(msg);
                }
            }
        };
        validate(LandingManager.getContext(), c);
    }

    /**
     * @return true if the SDK has been initialized
     */
    public static boolean isInitialized() {
        return initialized.get();
    }

    public static void requestValidate(final Context context, final String adUnitId, final AdType adType,
                                       final boolean preload, final boolean multiAds, final AdEventListener eventListen) {
        // Public form used by the single-ad entry points; adCount is 1.
        requestValidate(context, adUnitId, adType, preload, multiAds, eventListen, 1);
    }

    private static void requestValidate(final Context context, final String adUnitId, final AdType adType,
                                        final boolean preload, final boolean multiAds, final AdEventListener eventListen,
                                        final int adCount) {
        // All request work is deferred into this listener and runs only if validate reports
        // success.
        final InitListener c = new InitListener() {

            @Override
            public void onSuccess() {

                // Starts as the caller's listener; the preload path swaps in a
                // ForwardingAdListener, while eventListen keeps the original for direct calls.
                AdEventListener eventListener = eventListen;

                if (preload) {

                    // Takes a concurrency permit for the preload. Only the cache-hit branch below
                    // returns it with releaseRequest. When the limit is reached, a null listener
                    // means the failure is silent.
                    if (!SplashAdCache.acquireRequest()) {
                        if (eventListen != null) {
                            eventListen.onReceiveAdFailed("Request ad cache concurrency exceeded limit.");
                        }
                        return;
                    }

                    eventListener = new SplashAdCache.ForwardingAdListener(adUnitId, eventListen);

                    AdsSplashVO splashVo = SplashAdCache.loadSplashAd();

                    // The cache check applies only to splash preloads; native preloads always go
                    // to the network with the forwarding listener.
                    if (splashVo != null && adType == AdType.SPLASH) {

                        // With material present, the caller gets onReceiveAdSucceed(null) and then
                        // the VO, and the permit is released. Without material, the VO goes to the
                        // forwarding listener and the permit is kept. Both branches return without
                        // a network request.
                        if (splashVo.isMaterialExists) {
                            SplashAdCache.releaseRequest();
                            if (eventListen != null) {
                                eventListen.onReceiveAdSucceed(null);
                                eventListen.onReceiveAdVoSucceed(splashVo);
                            }
                        } else {
                            // 只请求了vo,没有请求material
                            ((SplashAdCache.ForwardingAdListener) eventListener).onReceiveAdVoSucceed(splashVo);
                            SLog.i("onReceiveAdSucceed");
                        }
                        return;
                    }
                }

                // Each network request gets a unique id from the shared counter.
                int requestId = requestIdCounter.getAndIncrement();
                PANative nativeAd = new PANative(context);
                AdHolder holder = new AdHolder(requestId, eventListener, nativeAd);
                // holder.reported mirrors multiAds.
                holder.reported = multiAds;
                holder.adType = adType;

                String schemaUrl = adUnitId;
                StringBuilder url;
                String gaIdForAds = GpsHelper.getAdvertisingId();


                boolean isDebug = AdConfig.debugMode;
                // This shadows the context parameter: package and device lookups below use
                // LandingManager's context, while PANative above was built with the caller's
                // context.
                Context context = LandingManager.getContext();
                // An AdType other than NATIVE or SPLASH throws a RuntimeException inside
                // onSuccess, so the caller's listener is not told through onReceiveAdFailed.
                switch (adType) {
                    case NATIVE:
                        url = new StringBuilder(BackendSetting.url(AgreementUrls.scheme() + "api.adserver.example/api/" + "v3/native/get"));
                        break;
                    case SPLASH:
                        url = new StringBuilder(BackendSetting.url(AgreementUrls.scheme() + "api.adserver.example/api/" + "v3/splash/get"));
                        break;
                    default:
                        url = null;
                }
                if (url == null) {
                    throw new RuntimeException("adtype is error..");
                }
                // The fixed parameters are sent on every request whatever the consent state. token
                // carries adUnitId and isdebug is "2" or "0" from AdConfig.debugMode.
                HashMap<String, String> params = new HashMap<String, String>();
                String value2 = "1";
                params.put("adnum", String.valueOf(adCount));
                params.put("token", schemaUrl);
                params.put("creativetype", "img");
                params.put("os", "Android");
                // Computed on every request but used only inside the consent block; index 0 is
                // sent as screen_w and index 1 as screen_h.
                int[] screenSizes = Utils.getScreenSize(LandingManager.getContext());
                String adtype = "88";
                params.put("adtype", adtype);
                String is_use_https = "3";

                params.put("img_rule", is_use_https);
                params.put("sv", Const.getVersionNumber());
                params.put("isdebug", isDebug ? "2" : "0");

                String imgHeight = "500";
                String imgWidth = "950"; // fix width
                params.put("imgh", imgHeight);
                params.put("imgw", imgWidth);

                String pagName;
                try {
                    // Falls back to an empty pn if the package lookup throws.
                    pagName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
                } catch (Exception e) {
                    SLog.e("工具-应用包名 Error=" + e.getMessage());
                    pagName = "";
                }

                params.put("pn", pagName);

                int versionCode;
                try {
                    // Falls back to Integer.MAX_VALUE, so msv becomes "2147483647".
                    versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (Throwable throwable) {
                    SLog.e(throwable.getMessage());
                    versionCode = Integer.MAX_VALUE;
                }
                params.put("msv", String.valueOf(versionCode));
                // Device and personal parameters are added only when GDPR is agreed and the user
                // is not child-directed; otherwise the request carries only the app-level
                // parameters above.
                if (AdConfig.gdprAgreed && !AdConfig.childDirected) {

                    params.put("gaid", gaIdForAds);

                    String androidId = Utils.getAndroidId(context);
                    params.put("aid", androidId);

                    params.put("osv", String.valueOf(android.os.Build.VERSION.RELEASE));

                    String iccStr = "";
                    try {
                        // Any Throwable here, such as from a null TelephonyManager, leaves icc as
                        // an empty string.
                        TelephonyManager manager = (TelephonyManager) LandingManager.getContext().getSystemService(Context.TELEPHONY_SERVICE);

                        iccStr = manager.getNetworkCountryIso();
                    } catch (Throwable t) {
                    }

                    params.put("icc", iccStr);
                    params.put("nt", String.valueOf(Utils.getNetworkType(context)));
                    boolean isGooglePlay = false;
                    try {
                        PackageManager pm = context.getPackageManager();
                        // The package lookup succeeding gives gp "1"; NameNotFoundException gives
                        // "2".
                        pm.getPackageInfo("com.android.vending", 8192);
                        isGooglePlay = true;
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    params.put("gp", isGooglePlay ? "1" : "2");
                    params.put("dmf", Build.MANUFACTURER);
                    params.put("dml", Build.MODEL);
                    params.put("dpd", Build.PRODUCT);
                    params.put("ds", String.valueOf(context.getResources().getDisplayMetrics().density));
                    params.put("lang", Locale.getDefault().getLanguage());
                    params.put("screen_w", String.valueOf(screenSizes[0]));
                    params.put("screen_h", String.valueOf(screenSizes[1]));

                    params.put("ctbf", AdCache.getCachedAppInfo());
                    StringBuilder ctbbf = new StringBuilder();


                    // Registering a null receiver for ACTION_BATTERY_CHANGED returns the sticky
                    // battery intent without registering anything.
                    Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                    boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

                    String batteryStatus = isCharging ? "1" : "0";
                    int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    String batteryLevel = String.valueOf(level);

                    // bast is "status,level,plug,flag". Example: a non-debuggable app charging at
                    // 80% over USB gives "1,80,1,1". A status other than charging gives "0", and a
                    // missing level gives "-1".
                    ctbbf.append(batteryStatus).append(",").append(batteryLevel).append(",");

                    // how the device is plugged in
                    int chargePlug = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                    boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
                    boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
                    String chargeType = "";

                    // USB gives "1" and AC gives "2"; any other plug value, including unplugged
                    // (-1), gives "0".
                    chargeType = usbCharge ? "1" : (acCharge ? "2" : "0");
                    ctbbf.append(chargeType).append(",");
                    boolean canDebug = false;
                    try {
                        canDebug = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
                    } catch (Exception e) {
                        SLog.e(e.getMessage());
                    }
                    // The flag is inverted: a debuggable app sends "0" and a non-debuggable one
                    // sends "1".
                    ctbbf.append(canDebug ? "0" : value2);

                    params.put("bast", ctbbf.toString());

                    String country = Const.COUNTRY;

                    params.put("country", country);
                }

                Utils.appendParams(url, params, true);

                // The AdResponseHandler gets the holder with the request id, the listener and the
                // PANative, so it can report the result for this request.
                LandingManager.requestAd(url.toString(), new AdResponseHandler(holder));
            }

            @Override
            public void onFailure(String err) {

                // Uses the original listener; preloads pass null, so their validation failures are
                // dropped.
                AdEventListener eventListener = eventListen;

                if (eventListener != null) {
                    eventListener.onReceiveAdFailed(err);
                }
            }
        };

        validate(context, c);
    }


    /**
     * interface call validation
     *
     * @param context
     * @param c       interface callback
     */
    public static void validate(final Context context, final InitListener c) {
        // requestValidate's onSuccess reads GpsHelper.getAdvertisingId afterwards, so the fetch
        // started here comes before the request is built.
        GpsHelper.fetchAdvertisingId(new ValidateCallback(context, c));
    }
}
