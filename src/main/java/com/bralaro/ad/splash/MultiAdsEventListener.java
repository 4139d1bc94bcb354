/*
 * Turns a NativeAdList result into its list of native ads and passes that list to
 * onMultiNativeAdsSuccessful, which does nothing unless overridden.
 */
package com.bralaro.ad.splash;

import androidx.annotation.Keep;

import app.splash.NativeAdList;

import java.util.List;

@Keep
public class MultiAdsEventListener extends EmptyAdEventListener {
    public void onSuccess(BaseVO vo) {
        if (vo instanceof NativeAdList) {
            // The extended data only gates the call; the list passed on comes from the ads field.
            if (vo.getExtendedData() != null) {
                List<PANative> nativeAds = ((NativeAdList) vo).ads;
                onMultiNativeAdsSuccessful(nativeAds);
            }
        }
    }

    public void onMultiNativeAdsSuccessful(List<PANative> nativeAds) {

    }
}
