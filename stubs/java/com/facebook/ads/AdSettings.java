// Stand-in for the Facebook Audience Network SDK (com.facebook.android:audience-network-sdk, not
// served by any registry here): a plain local ad service with the members this app calls.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AdSettings {
    /** Debug output of the SDK: the stand-in logs that it was asked for. */
    public static void turnOnSDKDebugger(Context context) {
        Log.d("AudienceNetwork", "SDK debugger on");
    }
}
