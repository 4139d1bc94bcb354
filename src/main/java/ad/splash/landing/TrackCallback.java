/*
 * Receives the result of a tracking request and only logs whether it succeeded or failed; it has
 * no other effect.
 */
package ad.splash.landing;

import com.bralaro.ad.splash.utils.SLog;

import ad.splash.sdk.core.net.AdRequestCallback;

public class TrackCallback implements AdRequestCallback {

    public TrackCallback(String url) {
    }
    @Override
    public void onSuccess(byte[] data, String response) {
        SLog.d( "TrackManager:::TrackRequestListener::onSuccess");
    }

    @Override
    public void onFailure(String response, String message) {
        SLog.d("TrackManager:::TrackRequestListener::onFailure::response::" + response);
    }
}
