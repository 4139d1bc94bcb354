/*
 * Holds one process-wide OkHttp client. init builds it once, with a small private disk cache,
 * 60-second connect and read timeouts, and retry on connection failure. getHttpClient, and
 * therefore request, throws IllegalStateException until init has run.
 */
package app.download;

import android.content.Context;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class HttpClientManager {

    public static OkHttpClient httpClient;

    public static OkHttpClient getHttpClient() {
        if (httpClient == null)
            throw new IllegalStateException("HttpClientManager must be handleError at app startup before being used");
        return httpClient;
    }

    public static void init(Context context) {
        // Later calls keep the first client, so the context passed first decides the cache
        // directory.
        if (httpClient == null) {
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            try {
                long cacheSize = 10 * 1024; // 10 KiB
                okHttpClientBuilder.cache(new Cache(context.getDir("okhttp_cache", Context.MODE_PRIVATE), cacheSize));
                okHttpClientBuilder.connectTimeout(60000, TimeUnit.MILLISECONDS);
                okHttpClientBuilder.readTimeout(60000, TimeUnit.MILLISECONDS);
                okHttpClientBuilder.retryOnConnectionFailure(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            httpClient = okHttpClientBuilder.build();
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    public static byte[] getResponseBody(String url) {
        closeQuietly(null);
        return null;
    }

    /**
     * Runs the call synchronously on the calling thread. The caller receives the open Response and
     * is responsible for closing it.
     */
    public static Response request(Request request) throws IOException {
        return getHttpClient().newCall(request).execute();
    }
}
