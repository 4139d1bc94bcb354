/*
 * Full-screen activity that shows one splash ad and closes on skip, at the end of the countdown,
 * or when it cannot render. start passes the ad and slot id through the intent and parks the
 * listener in a shared cache under a fixed key; onCreate reads it back and onDestroy removes it.
 * onCreate renders a SplashView, finds its SkipView by id, starts the countdown and then asks the
 * SDK to preload the next splash ad for the same slot.
 */
package com.bralaro.ad.splash.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import ad.splash.landing.LandingManager;
import ad.splash.util.HttpRequester;

import com.bralaro.ad.splash.AdEventListener;
import com.bralaro.ad.splash.AdsSplashVO;
import com.bralaro.ad.splash.PlainAdSDK;
import com.bralaro.ad.splash.utils.SLog;

public class SplashAdActivity extends Activity {

    public SplashView splashView;
    public SkipView skipView;
    public AdEventListener listener;

    public static void start(AdsSplashVO ad, String s, AdEventListener listener) {
        Intent intent = new Intent(LandingManager.getContext(), com.bralaro.ad.splash.view.SplashAdActivity.class);
        // NEW_TASK allows starting from a non-Activity context such as the one from
        // LandingManager. The other flags keep the screen out of recents and suppress the
        // transition animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The ad travels as a Serializable extra and is read back with getSerializableExtra.
        intent.putExtra("splash_ad_key", ad);
        intent.putExtra("splash_slotId", s);
        if (listener != null) {
            // The listener is not in the extras. It is held in a cache under one fixed key that
            // every launch shares.
            HttpRequester.instance.cache.put("SplashActivity_listener_key", listener);
        }
        LandingManager.getContext().startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before super.onCreate and setContentView, since
        // requestWindowFeature must come before any content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        super.onCreate(savedInstanceState);
        boolean isPortrait = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Locks the orientation the device has at creation: portrait stays portrait, and anything
        // else becomes sensor landscape.
        this.setRequestedOrientation(isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        AdsSplashVO ad = (AdsSplashVO) this.getIntent().getSerializableExtra("splash_ad_key");
        String slotId = this.getIntent().getStringExtra("splash_slotId");
        // Without an ad there is nothing to show, so the activity closes before any view or
        // listener is set up.
        if (ad == null) {
            finish();
            return;
        }
        Object liner = HttpRequester.instance.cache.get("SplashActivity_listener_key");
        // The instanceof check also covers a missing entry, which leaves listener null.
        if (liner instanceof AdEventListener) {
            listener = (AdEventListener) liner;
        }

        splashView = new SplashView(this);
        // A render failure closes the activity before setContentView. skipView then stays null,
        // and onDestroy skips cancelling the timer.
        try {
            splashView.renderPage(ad, listener);
        } catch (Exception e) {
            SLog.e("splashView render error. message=" + e.getMessage());
            finish();
            return;
        }
        setContentView(splashView);

        // The cast relies on renderPage having added a SkipView with the id SplashView.ID_CLOSE.
        skipView = (SkipView) this.findViewById(SplashView.ID_CLOSE);
        skipView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Skip reports onAdSkip first. finish then leads to onDestroy, which also reports
                // onAdClosed.
                if (listener != null) {
                    listener.onAdSkip(splashView);
                }
                finish();
            }
        });

        if (skipView.countDownTimer != null) {
            skipView.countDownTimer.start();
        }

        // Setting the listener after start is enough, because the timer's callbacks are delivered
        // on the main thread after onCreate returns.
        skipView.setOverListener(new SkipView.OverListener() {
            @Override
            public void onFinish() {
                SplashAdActivity.this.finish();
            }
        });

        // Preloads the next splash ad for the same slot while this one is shown, with no callback.
        PlainAdSDK.preloadSplashAd(this, slotId, null);
    }

    @Override
    public void onDestroy() {
        // onAdClosed fires on every destroy that has a listener, including after a skip or a
        // render failure.
        if (listener != null) {
            listener.onAdClosed(splashView);
        }
        if (splashView != null) {
            splashView.clear();
        }
        if (skipView != null && skipView.countDownTimer != null) {
            skipView.countDownTimer.cancel();
        }
        // Removing the cached listener keeps a later launch that passes no listener from picking
        // up this one.
        HttpRequester.instance.cache.remove("SplashActivity_listener_key");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {

    }


}
