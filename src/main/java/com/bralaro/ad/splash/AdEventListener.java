package com.bralaro.ad.splash;

import androidx.annotation.Keep;

@Keep
public abstract class AdEventListener {

    /**
     * will be called when ad loaded successfully
     */
    public abstract void onReceiveAdSucceed(PANative nativeAd);
    /**
     * Receives the raw ad data instead of a PANative.
     */
    public abstract void onReceiveAdVoSucceed(AdsVO adsVO);
    /**
     * will be called if ad fail to load
     */
    public abstract void onReceiveAdFailed(String error);

    /**
     * call back when ad shows on the screen
     */
    public abstract void onShowSucceed(PANative nativeAd);

    /**
     * call back when AD Clicked
     */
    public abstract void onAdClicked(PANative nativeAd);

    /**
     * The skip, close and landing page callbacks carry the same ad object as the others.
     */
    public abstract void onAdSkip(PANative nativeAd);

    public abstract void onAdClosed(PANative nativeAd);

    public abstract void onLandPageShown(PANative nativeAd);
}
