/*
 * Picks which splash controller to use and publishes it through LiveData. AdChooserFactory draws a
 * random number against the stored Fb and Ym rates to select one of three AdChooserBase
 * subclasses. The base constructor then starts a 3-second timeout and begins loading that
 * subclass's ad data. Whichever comes first, the data or the timeout, sets controllerLiveData
 * once: the subclass's controller for non-null data, or a TimerSplashUiController for null data or
 * a timeout. All controllers share the chooser's gotoIntent LiveData, which carries the final
 * navigation intent.
 */
package app.splash2;

import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.facebook.ads.NativeAd;

import app.ads.AdLoader;
import app.ads.SplashFbAdProvider;
import app.ads.SplashYmAdProvider;
import app.ads.YmSplashController;
import app.prefs.AppPreferences;
import app.splash.ui.FbSplashUiController;
import app.splash.ui.SplashUiController;
import app.splash.ui.TimerSplashUiController;
import app.util.AppExecutors;
import app.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdChooser {

    /**
     * 不加载广告，只使用倒计时控制器
     */
    public static class TimerOnlyChooser extends AdChooserBase<Boolean> {

        public TimerOnlyChooser(boolean isFirstShow) {
            super(isFirstShow);
        }

        @Override
        public LiveData<Boolean> loadData() {
            // Holds false from the start, so once observed the base constructor's observer passes
            // this non-null value to createController and publishes a TimerSplashUiController.
            return new MutableLiveData<>(false);
        }

        @Override
        public SplashUiController<Boolean> createController(Boolean loadedAd, boolean isFirstShow, MutableLiveData<Intent> gotoIntent) {
            return new TimerSplashUiController(isFirstShow, gotoIntent);
        }

    }

    public static class FbAdChooser extends AdChooserBase<NativeAd> {

        public FbAdChooser(boolean isFirstShow) {
            super(isFirstShow);
        }

        @Override
        public LiveData<NativeAd> loadData() {
            return new SplashFbAdProvider().asLiveData();
        }

        @Override
        public SplashUiController<NativeAd> createController(NativeAd loadedAd, boolean isFirstShow, MutableLiveData<Intent> gotoIntent) {
            return new FbSplashUiController(loadedAd, isFirstShow, gotoIntent);
        }

    }

    public static class YmAdChooser extends AdChooserBase<Boolean> {

        public YmAdChooser(boolean isFirstShow) {
            super(isFirstShow);
        }

        @Override
        public LiveData<Boolean> loadData() {
            return new SplashYmAdProvider().asLiveData();
        }

        @Override
        public SplashUiController<Boolean> createController(Boolean loadedAd, boolean isFirstShow, MutableLiveData<Intent> gotoIntent) {
            return new YmSplashController(loadedAd, isFirstShow, gotoIntent);
        }

    }

    public static abstract class AdChooserBase<T> {

        /**
         * Guards the single publication: the data observer and the timeout both compareAndSet it,
         * the first one wins, and the other does nothing.
         */
        public final AtomicBoolean adLoaded = new AtomicBoolean(false);
        public final MediatorLiveData<SplashUiController<?>> controllerLiveData = new MediatorLiveData<>();
        public final MutableLiveData<Intent> gotoIntent = new MutableLiveData<>();
        public Runnable timeoutRunnable;

        public AdChooserBase(final boolean isFirstShow) {
            // Scheduled before loadData so that timeoutRunnable already exists when the observer
            // cancels it.
            loadAdTimeOut(isFirstShow);
            final LiveData<T> data = loadData();
            controllerLiveData.addSource(data, loadedAd -> {
                if (Logger.debugEnabled) {
                    Logger.debug("SplashAdChooser", "splashUiControllerLiveData loadAd=" + loadedAd);
                }
                // Only the first emitted value is used. A value that arrives after the timeout has
                // published still removes the source, but it loses the compareAndSet and is
                // discarded.
                controllerLiveData.removeSource(data);
                cancelAdTimeOutHandler();
                if (adLoaded.compareAndSet(false, true)) {
                    // Null data means the load produced no ad, so the countdown-only controller is
                    // published instead of createController's result.
                    if (loadedAd != null) {
                        controllerLiveData.setValue(createController(loadedAd, isFirstShow, gotoIntent));
                    } else {
                        controllerLiveData.setValue(new TimerSplashUiController(isFirstShow, gotoIntent));
                    }
                }
            });
        }

        public abstract LiveData<T> loadData();

        public abstract SplashUiController<T> createController(T loadedAd, boolean isFirstShow, MutableLiveData<Intent> gotoIntent);

        private void cancelAdTimeOutHandler() {
            if (Logger.debugEnabled) {
                Logger.debug("SplashAdChooser", "cancelAdTimeOutHandler------");
            }
            AppExecutors.getInstance().mainThreadRemoveCallbacks(timeoutRunnable);
        }

        private void loadAdTimeOut(final boolean isFirstShow) {
            timeoutRunnable = () -> {
                if (Logger.debugEnabled) {
                    Logger.debug("SplashAdChooser", "timeout runnable run");
                }
                if (adLoaded.compareAndSet(false, true)) {
                    controllerLiveData.setValue(new TimerSplashUiController(isFirstShow, gotoIntent));
                }
            };
            // After 3000 ms without data, a TimerSplashUiController is published.
            AppExecutors.getInstance().mainThreadExecuteDelayed(timeoutRunnable, 3000);
        }

        public MediatorLiveData<SplashUiController<?>> uiControllerLiveData() {
            return controllerLiveData;
        }

        public MutableLiveData<Intent> getGotoIntent() {
            return gotoIntent;
        }
    }

    public static class AdChooserFactory {
        public static AdChooserBase<?> get(boolean isFirstShow) {
            int fbRate = AppPreferences.getIntV2("ad_rate_fb", 0);
            int ymRate = AppPreferences.getIntV2("ad_rate_ym", 0);
            // Uniform integer from 1 to 99. Example with fbRate 30 and ymRate 20: 1–30 picks Fb
            // when a splash ad ID is set, 31–50 picks Ym, and 51–99 picks timer only. Without an
            // ad ID, 1–30 also falls to the Ym check. Both rates default to 0, which always yields
            // TimerOnlyChooser.
            final int random = (int) (Math.random() * 99) + 1;
            if (Logger.traceEnabled) {
                Logger.error("SplashAdChooser", "loadAd random=" + random + ",fbRate=" + fbRate + ",ymRate=" + ymRate);
            }
            if (random <= fbRate && !TextUtils.isEmpty(AdLoader.getSplashAdID())) {
                return new FbAdChooser(isFirstShow);
            } else if (ymRate > 0 && random <= fbRate + ymRate) {
                return new YmAdChooser(isFirstShow);
            } else {
                return new TimerOnlyChooser(isFirstShow);
            }
        }
    }

    /**
     * Each call builds a new chooser, so it makes a new random draw, starts a new timeout and
     * begins a new ad load.
     */
    public AdChooserBase<?> chooseAdAndLoad(boolean isFirstShow) {
        return AdChooserFactory.get(isFirstShow);
    }

}
