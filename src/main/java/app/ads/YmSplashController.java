/*
 * Splash screen controller that displays a PlainAdSDK splash ad for a fixed slot and steers
 * navigation from the SDK's callbacks. loadSplashView runs the base setup, then asks the SDK to
 * show the ad and returns no view of its own. A click only cancels the base timer. A close or a
 * skip calls jumpToIntent and then cancels the timer. A successful show logs an event and, when
 * the shown object is a SplashView, adds a white bottom view 90 dp high.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.MutableLiveData;

import com.mx.in.R;
import com.bralaro.ad.splash.PANative;
import com.bralaro.ad.splash.PlainAdSDK;
import com.bralaro.ad.splash.view.SplashView;

import com.bralaro.ad.splash.EmptyAdEventListener;
import app.splash.ui.SplashUiController;
import app.util.Logger;
import app.util.DisplayUtils;
import app.util.EventLogger;

public class YmSplashController extends SplashUiController<Boolean> {

    public final String controllerTag = "ym_sdk_splash_controller";

    public YmSplashController(Boolean isLogin, boolean isFirstOpen, MutableLiveData<Intent> jumpIntentLiveData) {
        super(isLogin,isFirstOpen, jumpIntentLiveData);
    }

    @Override
    public View loadSplashView(Context context) {
        super.loadSplashView(context);
        loadYMSplashAd(context);
        // Returns null rather than a view; the ad is shown through the showSplashAd call.
        return null;
    }

    private void loadYMSplashAd(Context context) {
        PlainAdSDK.showSplashAd("YOUR_YM_SPLASH_SLOT_ID", new EmptyAdEventListener() {
            @Override
            public void onAdClicked(PANative panative) {
                EventLogger.logEvent("ym_splash_click");
                if (Logger.debugEnabled) {
                    Logger.debug(controllerTag, "onAdClicked");
                }
                // A click stops the countdown but does not navigate; navigation waits for the
                // close or skip callback.
                cancelTimer();
            }

            @Override
            public void onAdClosed(PANative panative) {
                if (Logger.debugEnabled) {
                    Logger.debug(controllerTag, "onAdClosed");
                }
                // Navigation is triggered before the timer is cancelled, both here and on skip.
                jumpToIntent();
                cancelTimer();
            }

            @Override
            public void onAdSkip(PANative panative) {
                if (Logger.debugEnabled) {
                    Logger.debug(controllerTag, "onAdSkip");
                }
                jumpToIntent();
                cancelTimer();
            }

            @Override
            public void onLandPageShown(PANative panative) {
                if (Logger.debugEnabled) {
                    Logger.debug(controllerTag, "onLandPageShown");
                }
            }

            @Override
            public void onShowSucceed(PANative panative) {
                if (Logger.debugEnabled) {
                    Logger.debug(controllerTag, "onShowSucceed result=" + panative);
                }
                EventLogger.logEvent("ym_splash_show");
                // Only a SplashView accepts a custom view, so other PANative results are shown
                // without the bottom layout.
                if(panative instanceof SplashView) {
                    addCustomView((SplashView) panative);
                }
            }
        });
    }

    private void addCustomView(SplashView splashView){
        // The view is inflated without a parent, so it carries no layout params until they are set
        // explicitly below.
        @SuppressLint("InflateParams") LinearLayout customView = (LinearLayout) LayoutInflater.from(splashView.getContext()).inflate(R.layout.splash_bottom_view, null,false);
        customView.setGravity(Gravity.CENTER);
        customView.setBackgroundColor(Color.WHITE);
        // The width fills the parent, and the height is 90 dp converted to pixels for the current
        // screen density.
        customView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(90f)));
        splashView.addCustomView(customView);
    }


    @Override
    public void setSkipText(CharSequence content) {

    }

    @Override
    public void adClick() {

    }

    @Override
    public long getCountTime() {
        // A 3000 ms countdown with 1000 ms intervals gives three ticks.
        return 3000;
    }

    @Override
    public long getCountTimeInterval() {
        return 1000;
    }
}
