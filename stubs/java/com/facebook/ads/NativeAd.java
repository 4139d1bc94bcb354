// Stand-in for the Facebook Audience Network SDK (com.facebook.android:audience-network-sdk, not
// served by any registry here): a plain local ad service with the members this app calls.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/** A native ad with main media (used for the splash ad). */
public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /** Width / height of the main media; the plain ad's media is square. */
    public float getAspectRatio() {
        return 1.0f;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
        registerViews(clickableViews);
    }
}
