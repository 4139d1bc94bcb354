package ad.splash.landing;

import com.bralaro.ad.splash.utils.SLog;

import app.splash.net.AdRequestCallback;

/**
 * Tracking request callback. Both outcomes are only logged, and nothing is retried.
 */
public class TrackCallback implements AdRequestCallback {

    public TrackCallback(String url) {
    }
    @Override
    public void onGetDataSucceed(byte[] data, String response) {
        SLog.d( "TrackManager:::TrackRequestListener::onGetDataSucceed");
    }

    @Override
    public void onGetDataFailed(String response, String message) {
        SLog.d("TrackManager:::TrackRequestListener::onGetDataFailed::response::" + response);
    }
}
