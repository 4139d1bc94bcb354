/*
 * Holds the Context and InitListener that validate passes to GpsHelper.fetchAdvertisingId; both
 * are final, set once.
 */
package com.bralaro.ad.splash;

import android.content.Context;

import app.splash.InitListener;

import com.bralaro.ad.splash.utils.gp.GpsHelper;

public class ValidateCallback implements GpsHelper.ResultCallback {
    public final Context context;
    public final InitListener callback;

    public ValidateCallback(final Context context, InitListener c) {
        this.context = context;
        this.callback = c;
    }

}
