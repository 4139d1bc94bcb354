package app.splash;

import com.bralaro.ad.splash.PlainAdSDK;
import com.bralaro.ad.splash.ValidateCallback;
import com.bralaro.ad.splash.utils.SLog;

import ad.splash.landing.AdCache;

public class SdkInitCallback implements AdCache.InitCallback {
    public final ValidateCallback adSdk;

    public SdkInitCallback(ValidateCallback adSdk) {
        this.adSdk = adSdk;
    }

    /**
     * Initialises the SDK before notifying the listener, so onSuccess runs against an initialised
     * SDK. A null listener is skipped.
     */
    public void onInitSuccess() {
        PlainAdSDK.init(this.adSdk.context);
        InitListener initListener = this.adSdk.callback;
        if (initListener != null) {
            initListener.onSuccess();
        }
        SLog.d("init Success.");
    }
}
