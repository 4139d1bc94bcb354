/*
 * Runnable that sends a single OkHttp GET to the stored URL with the headers from
 * DeviceInfo.getDiscoverPublicHeaders. It logs whether the status was successful and closes the
 * response without reading it. Every error is caught and only logged, including an invalid URL
 * that the request builder rejects.
 */
package app.task;

import com.ralriren.api.ApiFactory;

import app.util.DeviceInfo;
import app.util.Logger;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public class CallbackUrlAccessTask implements Runnable {

    public String url;

    public CallbackUrlAccessTask(String url) {
        this.url = url;
    }

    private Request getRequest() {
        return new Request.Builder()
                .url(url)
                .headers(Headers.of(DeviceInfo.getDiscoverPublicHeaders()))
                .build();

    }

    @Override
    public void run() {
        try {
            if (Logger.debugEnabled) {
                Logger.debug("AccessCbUrlRunnable", "access url:" + url);
            }

            // execute() blocks until the response arrives, so run belongs on a background thread.
            Response response = ApiFactory.generateOkHttpClient().newCall(this.getRequest()).execute();
            if (Logger.debugEnabled) {
                Logger.debug("AccessCbUrlRunnable", "success:" + response.isSuccessful());
            }
            response.close();

        } catch (Throwable e) {
            if (Logger.debugEnabled) {
                Logger.debug("AccessCbUrlRunnable", e.toString());
            }
        }
    }
}
