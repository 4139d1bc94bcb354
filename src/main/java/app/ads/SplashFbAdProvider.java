/*
 * Facebook splash source: its load gate passes immediately, and its preload hands adLiveData to
 * AdLoader.loadSplashNativeAd. That method fills adLiveData with a cached ad, a newly loaded ad,
 * or null.
 */
package app.ads;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.facebook.ads.NativeAd;

import app.util.Logger;
import app.util.AppContext;

public class SplashFbAdProvider extends SplashAdProvider<NativeAd> {

    public String logTag = "SplashFBSdkResource";

    @Override
    public LiveData<Boolean> checkCanLoadAd() {
        MutableLiveData<Boolean> data = new MutableLiveData<>();
        // setValue runs synchronously, so the value is already present when the base constructor
        // adds this LiveData as a source.
        data.setValue(true);
        return data;
    }

    @Override
    public void preloadSplashAd() {
        if (Logger.debugEnabled) {
            Logger.debug(logTag, "preloadSplashAd: ");
        }
        AdLoader adLoadUtils = new AdLoader(AppContext.getInstance());
        // adLiveData is passed directly, so AdLoader's callbacks write into the LiveData that
        // observers of asLiveData see.
        adLoadUtils.loadSplashNativeAd(adLiveData);
    }
}
