package com.bralaro.ad.splash.config;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

import java.util.Locale;

/**
 * Constants of the ad SDK.
 */
@Keep
public class Const {
    /**
     * The main thread: request results and SDK callbacks are delivered here.
     */
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * The device's country, sent with each ad request.
     */
    public static final String COUNTRY = Locale.getDefault().getCountry();

    /**
     * Key of ad replies sent with CT-Encrypt.
     */
    public static final String commonPwd = "pa_common_pwd_v4";

    /**
     * The SDK version, sent as sv (the version in SLog's tag).
     */
    public static String getVersionNumber() {
        return "4.4.0";
    }
}
