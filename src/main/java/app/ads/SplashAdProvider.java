/*
 * Base class for splash ad sources that expose a single LiveData of type T. The constructor
 * subscribes to the subclass's checkCanLoadAd result, reacts to the first value only, and then
 * either calls preloadSplashAd or publishes null. The static setAdRate method stores the remote
 * per-SDK rate values as integers in AppPreferences.
 */
package app.ads;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.prefs.AppPreferences;
import app.util.Logger;
import app.util.AppContext;

import java.util.Map;

public abstract class SplashAdProvider<T> {
    public MediatorLiveData<T> adLiveData = new MediatorLiveData<>();

    public SplashAdProvider() {
        LiveData<Boolean> canLoadLiveData = checkCanLoadAd();
        // MediatorLiveData observes its sources only while it has an active observer. So this
        // callback, and with it the preload, runs once something observes adLiveData, not during
        // construction.
        adLiveData.addSource(canLoadLiveData, aBoolean -> {
            // Removing the source at once makes this a one-shot gate, so later emissions cannot
            // start a second preload.
            adLiveData.removeSource(canLoadLiveData);
            if(aBoolean != null && aBoolean){
                preloadSplashAd();
            }else{
                adLiveData.setValue(null);
            }
        });
    }

    /**
     * Each value is parsed through Double before being truncated, so "30", "30.0" and 30.7 are all
     * stored as 30. A key that is absent leaves the stored rate unchanged. If parsing ad_rate_ym
     * fails, ad_rate_fb has already been written and stays written.
     */
    public static void setAdRate(Map<String, Object> map){
        try {
            if (Logger.debugEnabled) {
                Logger.debug("sdk_switcher", "sdk open:" + map);
            }

            if(map.containsKey("ad_rate_fb")){
                if (Logger.debugEnabled) {
                    Logger.debug("sdk_switcher", "ad_rate_fb switcher:" + map.get("ad_rate_fb"));
                }
                AppPreferences.putIntV2("ad_rate_fb",Double.valueOf(String.valueOf(map.get("ad_rate_fb"))).intValue());
            }

            if(map.containsKey("ad_rate_ym")){
                if (Logger.debugEnabled) {
                    Logger.debug("sdk_switcher", "ad_rate_ym switcher:" + map.get("ad_rate_ym"));
                }
                AppPreferences.putIntV2("ad_rate_ym",Double.valueOf(String.valueOf(map.get("ad_rate_ym"))).intValue());
            }
        }catch (Throwable e) {
            if (Logger.debugEnabled) {
                Logger.debug("sdk_switcher", "ym sdk e:" + e);
            }
        }
    }

    public boolean isGmsAvailable(){
        // Only ConnectionResult.SUCCESS counts as available; any other status, such as an update
        // being required, returns false.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AppContext.getInstance()) == ConnectionResult.SUCCESS;
    }

    /**
     * Must return a LiveData that eventually emits; null or false leads to a null ad value.
     */
    public abstract LiveData<Boolean> checkCanLoadAd();

    public abstract void preloadSplashAd();

    public  LiveData<T> asLiveData(){
        return adLiveData;
    }
}
