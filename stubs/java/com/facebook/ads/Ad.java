// Stand-in for the Facebook Audience Network SDK (com.facebook.android:audience-network-sdk, not
// served by any registry here): a plain local ad service with the members this app calls.
package com.facebook.ads;

/** A loaded (or loading) ad. */
public interface Ad {
    void destroy();
}
