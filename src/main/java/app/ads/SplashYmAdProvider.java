/*
 * PlainAdSDK splash source whose value is true or false depending on whether a splash ad was
 * preloaded. Its load gate runs off the main thread and passes only when Google Play services are
 * available and SplashSdkSwitcher.start succeeds. When the gate fails, the base class publishes
 * null instead of false.
 */
package app.ads;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bralaro.ad.splash.PANative;
import com.bralaro.ad.splash.PlainAdSDK;

import com.bralaro.ad.splash.EmptyAdEventListener;
import ad.splash.SplashSdkSwitcher;
import app.util.Logger;
import app.util.AppExecutors;
import app.util.AppContext;

public class SplashYmAdProvider extends SplashAdProvider<Boolean> {

    public String logTag = "SplashYmSdkResource";

    @Override
    public LiveData<Boolean> checkCanLoadAd() {
        MutableLiveData<Boolean> data = new MutableLiveData<>();
        // The checks run on a background executor, so the result is delivered with postValue
        // rather than setValue.
        AppExecutors.getInstance().localScanIo().execute(() -> {
            boolean gmsAvailable = isGmsAvailable();
            // The && short-circuits, so SplashSdkSwitcher.start is not called when Play services
            // are unavailable.
            data.postValue(gmsAvailable && SplashSdkSwitcher.start(AppContext.getInstance()));
        });

        return data;

    }

    @Override
    public void preloadSplashAd() {
        if (Logger.debugEnabled) {
            Logger.debug(logTag, "preloadSplashAd: ");
        }

        PlainAdSDK.preloadSplashAd(AppContext.getInstance(), "YOUR_YM_SPLASH_SLOT_ID", new EmptyAdEventListener() {
            @Override
            public void onReceiveAdFailed(String s) {
                // False tells observers that the preload produced no ad for this slot.
                adLiveData.setValue(false);
                if (Logger.debugEnabled) {
                    Logger.debug(logTag, "preloadSplashAd onReceiveAdFailed failedResult=" + s);
                }
            }

            @Override
            public void onReceiveAdSucceed(PANative adResult) {
                // True tells observers that an ad was received for the same slot ID that
                // YmSplashController shows.
                adLiveData.setValue(true);
                if (Logger.debugEnabled) {
                    Logger.debug(logTag, "preloadSplashAd onReceiveAdSucceed");
                }
            }
        });
    }
}
