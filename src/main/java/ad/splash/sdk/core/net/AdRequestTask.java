package ad.splash.sdk.core.net;

import ad.splash.landing.LandingManager;

import com.bralaro.ad.splash.config.Const;
import com.bralaro.ad.splash.utils.SLog;

import java.net.HttpURLConnection;

/**
 * One GET (ad request, track ping or consent upload) on a worker thread; the callback hears the
 * outcome on the main thread.
 */
public class AdRequestTask implements Runnable {
    public final String url;
    public final AdRequestCallback callback;
    public final String userAgent;

    public AdRequestTask(String url, AdRequestCallback callback, String userAgent) {
        this.url = url;
        this.callback = callback;
        this.userAgent = userAgent;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = LandingManager.openConnectionFollowingRedirects(url, userAgent);
            final byte[] body = LandingManager.readResponseBody(connection);
            deliver(body, null);
        } catch (Throwable t) {
            SLog.e("AdRequestTask failed url=" + url + " error=" + t);
            deliver(null, String.valueOf(t.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void deliver(final byte[] body, final String error) {
        if (callback == null) {
            return;
        }
        Const.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(body, url);
                } else {
                    callback.onFailure(error, url);
                }
            }
        });
    }
}
