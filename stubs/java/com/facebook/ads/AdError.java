// Stand-in for the Facebook Audience Network SDK (com.facebook.android:audience-network-sdk, not
// served by any registry here): a plain local ad service with the members this app calls.
package com.facebook.ads;

/** Why a load failed. */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
