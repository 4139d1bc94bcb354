/*
 * Starts the Audience Network SDK only when AudienceNetworkAds reports it is not yet initialized.
 * In debug builds it also turns on the SDK debugger. A new instance of this class serves as the
 * init listener, and its onInitialized logs the SDK's result message.
 */
package app.ads;

import android.content.Context;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

import app.util.Logger;

public class FbAdInitializer implements AudienceNetworkAds.InitListener {
    @Override
    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
        if (Logger.debugEnabled) {
            Logger.debug("FBAudienceNetwork", initResult.getMessage());
        }
    }

    public static void initialize(Context context) {
        boolean initialized = AudienceNetworkAds.isInitialized(context);
        if (Logger.debugEnabled) {
            Logger.debug("FBAudienceNetwork", "isInitialized=" + initialized);
        }
        if (!initialized) {
            if (Logger.debugEnabled) {
                // The SDK debugger is switched on only when debug logging is enabled, and only
                // before initialization.
                AdSettings.turnOnSDKDebugger(context);
            }
            AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(new FbAdInitializer())
                    .initialize();
        }
    }
}
