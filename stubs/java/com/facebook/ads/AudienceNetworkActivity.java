// Stand-in for the Facebook Audience Network SDK (com.facebook.android:audience-network-sdk, not
// served by any registry here): a plain local ad service with the members this app calls.
package com.facebook.ads;

import android.app.Activity;

/** The SDK's full-screen ad activity; the app only recognises it among its activities. */
public class AudienceNetworkActivity extends Activity {
}
