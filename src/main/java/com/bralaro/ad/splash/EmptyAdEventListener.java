/*
 * Gives an empty body to every AdEventListener callback, so subclasses override only the events
 * they care about.
 */
package com.bralaro.ad.splash;

import androidx.annotation.Keep;

@Keep
public class EmptyAdEventListener extends AdEventListener{
    @Override
    public void onReceiveAdSucceed(PANative nativeAd) {

    }
    @Override
    public void onReceiveAdVoSucceed(AdsVO adsVO) {

    }

    /**
     * Load failures are silently dropped unless a subclass overrides this callback.
     */
    @Override
    public void onReceiveAdFailed(String error) {

    }

    @Override
    public void onShowSucceed(PANative nativeAd) {

    }

    @Override
    public void onAdClicked(PANative nativeAd) {

    }

    @Override
    public void onAdSkip(PANative nativeAd) {

    }

    @Override
    public void onAdClosed(PANative nativeAd) {

    }

    @Override
    public void onLandPageShown(PANative nativeAd) {

    }
}
