package ad.splash.sdk.core.net;

/**
 * Outcome of one LandingManager.requestAd, delivered on the main thread: the reply body and the
 * URL asked, or the error and the URL asked.
 */
public interface AdRequestCallback {
    void onSuccess(byte[] result, String url);

    void onFailure(String error, String url);
}
