/*
 * Static helpers for a splash ad SDK that keep an application context and a preference store. They
 * open an ad's landing target (deep link, store page, browser or in-app web view) and tell the
 * holder's listener when it is shown. They fire tracking URLs on a background executor and carry
 * the HTTP plumbing: a GET that follows redirects by hand, and response reading that undoes gzip
 * and header-driven decryption. Most launching and request methods call getContext, so a context
 * must be set beforehand or be recoverable through its reflective fallback.
 */
package ad.splash.landing;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.bralaro.ad.splash.AdEventListener;
import com.bralaro.ad.splash.AdsVO;
import com.bralaro.ad.splash.PAError;
import com.bralaro.ad.splash.config.Const;
import com.bralaro.ad.splash.core.TrackType;
import com.bralaro.ad.splash.utils.SLog;
import com.bralaro.ad.splash.utils.Utils;
import com.bralaro.ad.splash.utils.gp.AdvertisingIdClient;
import com.bralaro.ad.splash.view.InnerWebViewActivity;

import app.error.RequestException;
import app.error.ResponseException;
import app.prefs.api.PreferenceStore;
import ad.splash.sdk.core.net.AdRequestCallback;
import ad.splash.sdk.core.net.AdRequestTask;
import ad.splash.sdk.core.net.SslConfig;
import ad.splash.util.DownloadExecutor;
import app.crypto.CipherUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Objects;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class LandingManager {
    /**
     * Holds an application-level context. It is set by setContext or filled lazily by getContext,
     * which throws if neither can supply one.
     */
    public static Context appContext;
    /**
     * When null, putPersistedString does nothing and getPersistedString returns the caller's
     * default.
     */
    public static PreferenceStore persistentStore;

    /**
     * Non-Application contexts are swapped for their application context so that a short-lived
     * context is not kept in the static field. A null argument leaves the previous value in place.
     */
    public static synchronized void setContext(Context context) {
        if (context != null) {
            if (context instanceof Application) {
                appContext = context;
            } else {
                appContext = context.getApplicationContext();
            }
        }
    }

    /**
     * Resolves the plain VIEW intent first; if no handler exists, nothing is launched and the
     * listener is not notified. It then pins the intent to a preferred browser package, trying the
     * two named in turn. Exceptions are logged and swallowed.
     */
    public static void openBrowser(AdHolder holder) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(holder.adVo.clickUrl));
            // NEW_TASK is needed because the activity is started from an application context
            // rather than an activity.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PackageManager packageManager = getContext().getPackageManager();
            boolean success = browserIntent.resolveActivity(packageManager) != null;
            if (success) {
                browserIntent.setPackage("com.android.browser");
                boolean flag = browserIntent.resolveActivity(packageManager) != null;
                if (!flag) {
                    browserIntent.setPackage("com.android.chrome");
                    flag = browserIntent.resolveActivity(packageManager) != null;
                }
                if (!flag) {
                    // Neither preferred package resolved, so clearing the package lets the system
                    // pick a handler; the first check showed that one exists.
                    browserIntent.setPackage(null);
                }

                getContext().startActivity(browserIntent);
                AdEventListener mListener = holder.listener;
                if (mListener != null) {
                    mListener.onLandPageShown(holder.nativeAd);
                }
            }

        } catch (Exception e) {
            SLog.e("LandingManager", "openBrowser failed::" + e.getMessage());
        }
    }

    /**
     * Uses holder.getLandingUrl rather than the click URL and pins the store package without
     * resolving first. A missing handler therefore surfaces as an exception: the catch fires the
     * deep-link failure tracks and records ERR_LANDING_URL on the holder. On success, the
     * deep-link success tracks are fired.
     */
    public static void openGooglePlay(AdHolder holder) {
        try {
            String finalUrl = holder.getLandingUrl();
            Uri parse = Uri.parse(finalUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, parse);
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            sendTracks(holder.adVo, TrackType.DEEPLINK_SUCC_TRACK);
            AdEventListener mListener = holder.listener;
            if (mListener != null) {
                mListener.onLandPageShown(holder.nativeAd);
            }
        } catch (Exception e) {
            sendTracks(holder.adVo, TrackType.DEEPLINK_FAIL_TRACK);
            holder.addError(PAError.ERR_LANDING_URL, null);
            SLog.e("LandingManager", "openGooglePlay Failed::" + e.getMessage());
        }
    }

    /**
     * Dispatches on the ordinal of landingType, so reordering the enum's constants changes which
     * branch runs. Ordinals other than 0, 1, 2 and 4 fall through the switch and do nothing.
     */
    public static void openLandingPage(AdHolder holder) {
        AdsVO.LANDING_TYPE landingType = holder.adVo.landingType;
        SLog.d("LandingManager", "landingType==" + landingType);
        switch (landingType.ordinal()) {
            case 4: //deep link
                // An invalid click URL skips the deep link entirely, with no browser fallback and
                // no tracking.
                if (Utils.isValidUrl(holder.getClickUrl())) {
                    try {
                        Context context = getContext();
                        SLog.d("LandingManager::parseClickUrl::" + holder.getClickUrl());
                        Uri uri = Uri.parse(holder.getClickUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        boolean success = intent.resolveActivity(context.getPackageManager()) != null;
                        if (success) {
                            context.startActivity(intent);
                            sendTracks(holder.adVo, TrackType.DEEPLINK_SUCC_TRACK);
                            AdEventListener mListener = holder.listener;
                            if (mListener != null) {
                                mListener.onLandPageShown(holder.nativeAd);
                            }
                        } else {
                            // No app handles the deep link. openBrowser opens
                            // holder.adVo.clickUrl, which is read directly rather than through
                            // getClickUrl.
                            openBrowser(holder);
                        }
                    } catch (Exception e) {
                        // Unlike openGooglePlay, a failure here is only logged; no failure tracks
                        // or holder error are recorded.
                        SLog.i("LandingManager", "openDeepLink failed::" + e.getMessage());
                    }

                }
                break;
            case 0: // google play
                if (Utils.isValidUrl(holder.getClickUrl())) {
                    openGooglePlay(holder);
                } else {
                    // Either the click URL or final_url must be valid before the store is opened.
                    // openGooglePlay itself reads holder.getLandingUrl.
                    boolean flag = (holder.adVo != null) && Utils.isValidUrl(holder.adVo.final_url);
                    if (flag) {
                        openGooglePlay(holder);
                    }
                }
                break;
            case 1: //browser
                openBrowser(holder);
                break;
            case 2: //in-web

                try {
                    // The in-web branch hands the click URL and holder.position to
                    // InnerWebViewActivity under the bundle keys "link" and "requestid".
                    Intent innerIntent = new Intent(getContext(), InnerWebViewActivity.class);
                    innerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putString("link", holder.adVo.clickUrl);
                    bundle.putInt("requestid", holder.position);
                    innerIntent.putExtras(bundle);
                    boolean success = innerIntent.resolveActivity(getContext().getPackageManager()) != null;
                    if (success) {
                        getContext().startActivity(innerIntent);
                        AdEventListener listener = holder.listener;
                        if (listener != null) {
                            listener.onLandPageShown(holder.nativeAd);
                        }
                    }
                } catch (Exception e) {
                    SLog.i("LandingManager", "openInnerWebLandingActivity failed::" + e.getMessage());
                }


                break;
        }
    }

    public static void putPersistedString(String key, String value) {
        if (persistentStore != null) {
            persistentStore.persistString(key, value);
        }
    }

    /**
     * Synchronized with setContext so the lazy fill and explicit sets do not race. The fallback
     * asks two hidden framework classes for the current Application through reflection and caches
     * the first non-null result.
     */
    public static synchronized Context getContext() {
        if (appContext == null) {
            // Without a stored context, fall back to the current Application via hidden framework classes.
            Class<?> aClass = null;
            try {
                aClass = Class.forName("android.app.ActivityThread");
                Method method = aClass.getMethod("currentApplication");
                Application app = (Application) method.invoke(null, new Object[]{});
                if (app != null) {
                    appContext = app;
                    return app;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when the first lookup threw or returned null.
            try {
                aClass = Class.forName("android.app.AppGlobals");
                Method method = aClass.getMethod("getInitialApplication");
                Application app = (Application) method.invoke(null, new Object[]{});
                if (app != null) {
                    appContext = app;
                    return app;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both reflective lookups failed.
            throw new IllegalStateException("ContextHolder is not initialed, it is recommend to initialize with application context.");
        }
        return appContext;
    }

    /**
     * Blocking call that rejects the main thread. The store-package probe only logs when the
     * package is missing. It binds to the advertising-ID service, reads the ID and the
     * limit-tracking flag, and unbinds in finally whether or not the read succeeded.
     */
    public static AdvertisingIdClient.AdInfo fetchAdvertisingId(Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException("Cannot be called from the main thread");
            }
            try {
                PackageManager pm = context.getPackageManager();
                pm.getPackageInfo("com.android.vending", 0);
            } catch (Exception e) {
                SLog.e("cannot find com.android.vending package.");
            }
            AdvertisingIdClient.AdvertisingConnection connection = new AdvertisingIdClient.AdvertisingConnection();
            final Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            boolean gmsBound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (!gmsBound) {
                // A failed bind throws IOException, a checked exception, which reaches the caller
                // through sneakyThrow even though the method declares no throws clause.
                throw new IOException("Google Play connection failed");
            }
            try {
                AdvertisingIdClient.AdvertisingInterface adInterface = new AdvertisingIdClient.AdvertisingInterface(connection.getBinder());
                AdvertisingIdClient.AdInfo adInfo = new AdvertisingIdClient.AdInfo(adInterface.getId(), adInterface.isLimitAdTrackingEnabled(true));
                return adInfo;
            } catch (Exception exception) {
                throw exception;
            } finally {
                context.unbindService(connection);
            }
        } catch (Throwable error) {
            // Any throwable, including the IllegalStateException above, is rethrown unchanged
            // rather than wrapped.
            throw sneakyThrow(error);
        }
    }

    /**
     * Returns immediately: the task runs on DownloadExecutor's executor, and its outcome goes to
     * callback. sendTrackUrl reuses this path, so tracking hits share that executor with ad
     * requests.
     */
    public static void requestAd(String beaconUrl, AdRequestCallback callback) {
        String userAgent = Utils.getUserAgent(getContext(), false);
        SLog.d("ad request url=" + beaconUrl);
        AdRequestTask adRequestTask = new AdRequestTask(beaconUrl, callback, userAgent);
        DownloadExecutor downloadExecutor = DownloadExecutor.getInstance();
        downloadExecutor.ensureExecutor();
        downloadExecutor.executor.execute(adRequestTask);
    }

    /**
     * Expects a data-URI style string and skips past the first ';' plus the eight characters of
     * ";base64,". For "data:image/png;base64,AAAA", indexOf gives 14, so decoding starts at index
     * 22, the first 'A'. Returns null for empty input or bytes that do not decode to a bitmap.
     */
    public static BitmapDrawable decodeBase64Drawable(String base64Src) {
        BitmapDrawable drawable = null;
        if (!TextUtils.isEmpty(base64Src)) {

            base64Src = base64Src.substring(base64Src.indexOf(";") + ";base64,".length());
            byte[] bytes = Base64.decode(base64Src, Base64.NO_WRAP);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                return null;
            }
            Resources systemResources = Resources.getSystem();
            drawable = new BitmapDrawable(systemResources, bitmap);

            DisplayMetrics metrics = systemResources.getDisplayMetrics();
            float sourceDensity = metrics.xdpi;
            // xdpi is treated as a dp value and converted to pixels. With xdpi 320 and density
            // 2.0, the target density becomes 640.
            drawable.setTargetDensity((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sourceDensity, metrics));

        }

        return drawable;
    }

    public static String getPersistedString(String key, String defaultValue) {

        if (persistentStore != null) {
            return persistentStore.getString(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Requires holder.listener to be non-null; the failure message is the string form of the
     * holder's collected errors.
     */
    public static void notifyAdFailed(AdHolder holder) {
        holder.listener.onReceiveAdFailed(holder.errors.toString());
    }

    /**
     * The cast truncates toward zero: scaleValue(5, 1.5f) gives 7.
     */
    public static int scaleValue(int value, float scale) {
        return (int) (value * scale);
    }

    /**
     * Redirects 301, 302 and 303 are followed in this loop, so every hop gets the same socket
     * factory, timeouts and headers. Location is resolved against the current URL. Other codes
     * below 400, such as 200 or 307, return the connection still open, and the caller must read
     * and disconnect it. For example, 302 then 200 returns the second connection with count 1.
     */
    public static HttpURLConnection openConnectionFollowingRedirects(String link, String userAgent) throws RequestException, ResponseException, IOException {
        int count = 0;
        while (true) {
            //创建URL对象
            URL url = new URL(link);
            //调用openConnection();方法获取连接
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            if (connection instanceof HttpsURLConnection) {
                Log.i("HttpUtils", "handleConnection: https url connection");
                SSLSocketFactory socketFactory = SslConfig.getSocketFactory();
                ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
                ((HttpsURLConnection) connection).setHostnameVerifier(SslConfig.hostnameVerifier);
            }

            // Timeouts are 15 s to connect and 30 s per read.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // 设置请求GZIP压缩
            connection.setRequestProperty("Accept-Encoding", "gzip");
            // The CT-Content-Encoding response header checked in readResponseBody is the matching
            // side of this request header.
            connection.setRequestProperty("CT-Accept-Encoding", "gzip");
            connection.setRequestProperty("User-Agent", userAgent);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            // Disabled so that the loop above, not the connection, handles redirects.
            connection.setInstanceFollowRedirects(false);

            int code;
            try {
                code = connection.getResponseCode();
            } catch (IOException e) {
                // The connection is released before the failure propagates.
                connection.disconnect();
                throw e;
            }
            if (code < 400) {
                boolean redirect = code == HttpURLConnection.HTTP_MOVED_TEMP
                        || code == HttpURLConnection.HTTP_MOVED_PERM
                        || code == HttpURLConnection.HTTP_SEE_OTHER;
                if (redirect) {
                    String location = connection.getHeaderField("Location");
                    connection.disconnect();
                    link = new URL(url, location).toString();
                    count++;
                }

                // The count is checked after each increment, so a tenth redirect response throws:
                // at most nine hops are followed.
                if (count >= 10) {
                    throw new ResponseException("Too many redirects: " + count);
                }

                if (!redirect) {
                    return connection;
                }
            } else {
                // Codes of 400 and above are not followed; the connection is closed and
                // RequestException is thrown.
                connection.disconnect();
                throw new RequestException("request error code : " + code);
            }
        }
    }

    /**
     * A null ad is ignored, and URLs that fail validation are skipped. Each remaining URL is sent
     * asynchronously, and no result comes back to the caller.
     */
    public static void sendTracks(AdsVO adVO, TrackType typeEnum) {
        if (adVO == null) return;
        List<String> orgUrlList = getTrackUrls(adVO, typeEnum);
        for (String trackUrl : orgUrlList) {
            if (Utils.isValidUrl(trackUrl)) {
                sendTrackUrl(trackUrl);
            }
        }

    }

    /**
     * Undoes three layers in a fixed order. First the transport gzip (Content-Encoding). Then, if
     * CT-Encrypt is non-empty, decryption with Const.commonPwd, where the header value selects the
     * type and a null result throws NullPointerException. Last, the CT-Content-Encoding gzip,
     * applied to the decrypted bytes, since the compressed form only appears after decryption. The
     * connection is not disconnected here.
     */
    public static byte[] readResponseBody(HttpURLConnection connection) throws IOException {
        InputStream inputStream = connection.getInputStream();
        if ("gzip".equals(connection.getContentEncoding())) {
            inputStream = new GZIPInputStream(inputStream);
        }
        byte[] bytes = readStreamBytes(inputStream);
        inputStream.close();

        String encryptType = connection.getHeaderField("CT-Encrypt");
        byte[] bytesAfterDecrypt = bytes;
        if (!TextUtils.isEmpty(encryptType)) {
            bytesAfterDecrypt = CipherUtils.decryptByType(bytes, Const.commonPwd, encryptType);
            Objects.requireNonNull(bytesAfterDecrypt, "decryptByType result is null");
        }

        if ("gzip".equals(connection.getHeaderField("CT-Content-Encoding"))) {
            InputStream inputStream2 = new ByteArrayInputStream(bytesAfterDecrypt);
            inputStream2 = new GZIPInputStream(inputStream2);
            byte[] ungzipResult = readStreamBytes(inputStream2);
            inputStream2.close();
            return ungzipResult;
        }

        return bytesAfterDecrypt;
    }

    public static void sendTrackUrl(String trackUrl) {
        SLog.i("TackManager", "trackUrl >>" + trackUrl);
        // Each tracking URL gets its own TrackCallback, so each hit is reported on its own.
        requestAd(trackUrl, new TrackCallback(trackUrl));
    }

    /**
     * Maps the ordinal of TrackType to URLs. The pre types build with both flags false; the bak
     * types pass true as the first flag, and ordinals 6 and 8 also pass true as the second.
     * Deep-link lists come straight from the ad. Unlisted ordinals and null lists yield an empty
     * list, so callers can iterate without a null check.
     */
    public static List<String> getTrackUrls(AdsVO adVO, TrackType typeEnum) {
        List<String> destList = java.util.Collections.emptyList();
        switch (typeEnum.ordinal()) {
            case 4:  // pre impression
                destList = Utils.buildTrackUrls(adVO.pre_imp_tk_url, false, false);
                break;

            case 5:  // pre click
                destList = Utils.buildTrackUrls(adVO.pre_clk_tk_url, false, false);
                break;

            case 7:  // bak impression
                destList = Utils.buildTrackUrls(adVO.bak_imp_tk_url, true, false);
                break;

            case 9:  // bak click
                destList = Utils.buildTrackUrls(adVO.bak_clk_tk_url, true, false);
                break;

            case 6:  // bak impression, both flags set
                destList = Utils.buildTrackUrls(adVO.bak_imp_tk_url, true, true);
                break;

            case 8:  // bak click, both flags set
                destList = Utils.buildTrackUrls(adVO.bak_clk_tk_url, true, true);
                break;


            case 3: // deep link failure
                destList = adVO.dlFailTrackUrl;
                break;

            case 2: // deep link success
                destList = adVO.dlSuccTrackUrl;
                break;
        }
        return destList != null ? destList : java.util.Collections.emptyList();
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. The stream is not closed here;
     * readResponseBody closes it after the call.
     */
    public static byte[] readStreamBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        byte[] bytes = new byte[1024];
        int len;
        while ((len = inputStream.read(bytes, 0, bytes.length)) != -1) {
            byteStream.write(bytes, 0, len);
            byteStream.flush();
        }
        return byteStream.toByteArray();
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so it never fails and the original throwable
        // propagates. The RuntimeException return type lets callers write throw sneakyThrow(e),
        // which satisfies the compiler's flow checks.
        throw (T) thrown;
    }

}
