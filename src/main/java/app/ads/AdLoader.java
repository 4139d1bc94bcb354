/*
 * Loads Facebook Audience Network native ads for three slots (notification banner, player banner
 * and splash) and publishes each result into a MutableLiveData supplied by the caller. Each load
 * method first asks its own slot object on MusiXApp (appSession, appCore or appComponent) whether
 * an ad is available, and reuses that ad if so. Otherwise it reads the slot's placement ID from
 * AppPreferences, which saveAdConfig writes, and starts an asynchronous load. The listener
 * callbacks store a loaded ad with its load time, clear it again once an impression is logged, and
 * push null on error or when no ID is configured.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.ralriren.MusiXApp;

import app.prefs.AppPreferences;
import app.util.EventLogger;
import app.util.Logger;

import java.util.Map;

public class AdLoader {
    /**
     * Passed to every NativeAd and NativeBannerAd constructed here.
     */
    public Context context;
    public static String TAG = "FbAdLoadUtils";

    /**
     * Reads the ID that saveAdConfig stored, with an empty string as the fallback value. The load
     * methods treat an empty ID as an unconfigured slot and publish null without contacting the
     * network.
     */
    public static String getInterNotificationAdID() {
        return AppPreferences.getStringNeedReturn("inter_notification_ad_id", "");
    }
    public static String getPlayerBannerAdID() {
        return AppPreferences.getStringNeedReturn("player_ad_id", "");
    }
    public static String getSplashAdID() {
        return AppPreferences.getStringNeedReturn("splash_ad_id", "");
    }

    /**
     * Copies three remote-config keys into their preference keys, for example "splash_adid" into
     * "splash_ad_id". A key missing from the map writes an empty string, so that slot stops
     * loading until a later config supplies it. A null map throws at the first containsKey, which
     * the catch swallows, so nothing is written.
     */
    public static void saveAdConfig(Map<String, Object> adConfig){
        try {
            if (adConfig.containsKey("splash_adid")) {
                AppPreferences.putStringNeedReturn("splash_ad_id",String.valueOf(adConfig.get("splash_adid")));
            } else {
                AppPreferences.putStringNeedReturn("splash_ad_id","");
            }

            if (adConfig.containsKey("player_adid")) {
                AppPreferences.putStringNeedReturn("player_ad_id",String.valueOf(adConfig.get("player_adid")));
            } else {
                AppPreferences.putStringNeedReturn("player_ad_id","");
            }

            if (adConfig.containsKey("inter_noti_adid")) {
                AppPreferences.putStringNeedReturn("inter_notification_ad_id",String.valueOf(adConfig.get("inter_noti_adid")));
            } else {
                AppPreferences.putStringNeedReturn("inter_notification_ad_id","");
            }
        }catch (Exception e){
            if (Logger.debugEnabled) {
                Logger.debug(TAG, "saveAdConfig e:" + e);
            }
        }
    }

    public AdLoader(Context context) {
        this.context = context;
    }

    /**
     * Publishes a cached or newly loaded banner for the notification slot; the value is set
     * synchronously on the cache-hit and empty-ID paths and later from SDK callbacks otherwise.
     */
    public void loadNotificationNativeBannerAd(MutableLiveData<NativeBannerAd> liveData){
        // This value is used only for the log line; the check below asks the slot object again.
        boolean adAvailable = MusiXApp.appSession.isAdAvailable();
        if (Logger.debugEnabled) {
            Logger.error(TAG, "loadPlayNativeBannerAd isAdAvailable=" + adAvailable);
        }
        if (MusiXApp.appSession.isAdAvailable()){
            // The cast relies on the stored ad being the NativeBannerAd saved by onAdLoaded below.
            liveData.setValue((NativeBannerAd) MusiXApp.appSession.getAdEntity());
            return;
        }
        String adID = getInterNotificationAdID();
        if (TextUtils.isEmpty(adID)) {
            liveData.setValue(null);
            return;
        }

        // Held as NativeAdBase so that buildLoadAdConfig and the media cache flag can be used on
        // it.
        NativeAdBase nativeAd = new NativeBannerAd(context, adID);
        addTestDevice();
        // MediaCacheFlag.ALL asks the SDK to cache all of the ad's media during the load.
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                        .withAdListener(new NativeAdListener() {
                            @Override
                            public void onMediaDownloaded(Ad ad) {
                                if (Logger.debugEnabled) {
                                    Logger.error(TAG, "Native ad finished downloading all assets.");
                                }
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Null tells observers that no banner is coming, so they can hide
                                // the slot.
                                liveData.setValue(null);
                                if (Logger.debugEnabled) {
                                    Logger.error(TAG, "Native ad failed to load: " + adError.getErrorMessage());
                                }
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Storing the ad with the current time lets a later call reuse it
                                // while the slot object still reports it available.
                                MusiXApp.appSession.setAdEntityAndLoadTime(ad,System.currentTimeMillis());
                                if (Logger.debugEnabled) {
                                    Logger.debug(TAG, "Native ad is loaded and ready to be displayed! ad=" + ad);
                                }
                                liveData.setValue((NativeBannerAd) ad);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                if (Logger.debugEnabled) {
                                    Logger.debug(TAG, "Native ad clicked!");
                                }
                                // Clearing the LiveData after a click removes the banner from
                                // observers.
                                liveData.setValue(null);
                                EventLogger.logEvent("click_facebook_banner_ads");
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                if (Logger.debugEnabled) {
                                    Logger.debug(TAG, "Native ad impression logged!");
                                }
                                // After the first impression the cached ad is dropped by passing a
                                // null ad and time 0. The next call to this method therefore loads
                                // a fresh ad instead of showing the same one again.
                                MusiXApp.appSession.setAdEntityAndLoadTime(null,0);
                                EventLogger.logEvent("show_facebook_banner_ads");
                            }
                        })
                        .build());

        // Logged once loadAd returns, before any listener callback has run.
        if (Logger.debugEnabled) {
            Logger.debug(TAG, "NativeBannerAd ad start load!");
        }
    }

    /**
     * Same flow as loadNotificationNativeBannerAd, but it uses MusiXApp.appCore as the slot object
     * and the player banner ID.
     */
    public void loadPlayNativeBannerAd(MutableLiveData<NativeBannerAd> liveData){
        boolean adAvailable = MusiXApp.appCore.isAdAvailable();
        if (Logger.debugEnabled) {
            Logger.error(TAG, "loadPlayNativeBannerAd isAdAvailable=" + adAvailable);
        }
        if (MusiXApp.appCore.isAdAvailable()){
            // The cast assumes appCore holds the NativeBannerAd stored by onAdLoaded below.
            liveData.setValue((NativeBannerAd) MusiXApp.appCore.getAdEntity());
            return;
        }
        String adID = getPlayerBannerAdID();
        if (TextUtils.isEmpty(adID)) {
            liveData.setValue(null);
            return;
        }

        NativeAdBase nativeAd = new NativeBannerAd(context, adID);
        addTestDevice();
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                        .withAdListener(new NativeAdListener() {
                            @Override
                            public void onMediaDownloaded(Ad ad) {
                                if (Logger.debugEnabled) {
                                    Logger.error(TAG, "Native ad finished downloading all assets.");
                                }
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                liveData.setValue(null);
                                if (Logger.debugEnabled) {
                                    Logger.error(TAG, "Native ad failed to load: " + adError.getErrorMessage());
                                }
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Caches the ad with its load time so the player slot can reuse it
                                // on later calls.
                                MusiXApp.appCore.setAdEntityAndLoadTime(ad,System.currentTimeMillis());
                                if (Logger.debugEnabled) {
                                    Logger.debug(TAG, "Native ad is loaded and ready to be displayed! ad=" + ad);
                                }
                                liveData.setValue((NativeBannerAd) ad);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                if (Logger.debugEnabled) {
                                    Logger.debug(TAG, "Native ad clicked!");
                                }
                                // A click clears the player banner from observers, as in the
                                // notification slot.
                                liveData.setValue(null);
                                EventLogger.logEvent("click_facebook_banner_ads");
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                if (Logger.debugEnabled) {
                                    Logger.debug(TAG, "Native ad impression logged!");
                                }
                                // Drops the cached player ad after its impression, so the next
                                // call loads a new one.
                                MusiXApp.appCore.setAdEntityAndLoadTime(null,0);
                                EventLogger.logEvent("show_facebook_banner_ads");
                            }
                        })
                        .build());

        if (Logger.debugEnabled) {
            Logger.debug(TAG, "NativeBannerAd ad start load!");
        }
    }

    /**
     * Splash variant: it loads a full NativeAd through appComponent and sets no media cache flag.
     * It also starts a replacement load as soon as an ad is shown.
     */
    public void loadSplashNativeAd(MutableLiveData<NativeAd> liveData){
        boolean adAvailable = MusiXApp.appComponent.isAdAvailable();
        if (Logger.debugEnabled) {
            Logger.error(TAG, "loadSplashNativeAd isAdAvailable=" + adAvailable);
        }
        if (MusiXApp.appComponent.isAdAvailable()){
            // The cast assumes appComponent holds the NativeAd stored by onAdLoaded below.
            liveData.setValue((NativeAd) MusiXApp.appComponent.getAdEntity());
            return;
        }
        String adID = getSplashAdID();
        if (TextUtils.isEmpty(adID)) {
            liveData.setValue(null);
            return;
        }

        NativeAd nativeAd = new NativeAd(context, adID);
        addTestDevice();

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                if (Logger.debugEnabled) {
                    Logger.error(TAG, "Native ad finished downloading all assets.");
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                liveData.setValue(null);
                if (Logger.debugEnabled) {
                    Logger.error(TAG, "Native ad failed to load: " + adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (Logger.debugEnabled) {
                    Logger.debug(TAG, "Native ad is loaded and ready to be displayed!");
                }
                // Ignore callbacks for any ad other than the one loaded here
                if (nativeAd != ad) {
                    return;
                }
                MusiXApp.appComponent.setAdEntityAndLoadTime(ad, System.currentTimeMillis());
                liveData.setValue(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (Logger.debugEnabled) {
                    Logger.debug(TAG, "Native ad clicked!");
                }
                // Unlike the banner listeners, a click here leaves the LiveData value untouched.
                EventLogger.logEvent("click_FB_splash_ads");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (Logger.debugEnabled) {
                    Logger.debug(TAG, "Native ad impression logged!");
                }
                // Clearing the cache first makes the recursive call below skip the cache-hit path
                // and start a real load. That load publishes into a throwaway LiveData, but its
                // onAdLoaded stores the new ad in appComponent, ready for the next splash. Each
                // impression starts exactly one such preload.
                MusiXApp.appComponent.setAdEntityAndLoadTime(null,0);
                loadSplashNativeAd(new MutableLiveData<>());
                EventLogger.logEvent("show_FB_splash_ads");
            }
        };

        // The listener is attached through the load config, so callbacks for this load go to
        // nativeAdListener.
        NativeAdBase.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
        nativeAd.loadAd(loadAdConfig);

        if (Logger.debugEnabled) {
            Logger.debug(TAG, "Native ad start load!");
        }
    }

    private void addTestDevice(){
    }
}
