package com.bralaro.ad.splash.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;

import androidx.annotation.Keep;

import ad.splash.landing.LandingManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers of the ad SDK: JSON reading, URL building, device facts and views.
 */
@Keep
public class Utils {

    /**
     * A scheme, "://" and something after it: http(s) and app links like market:// pass.
     */
    private static final Pattern URL_PATTERN = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://\\S+$");

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isValidUrl(String url) {
        return isNotEmpty(url) && URL_PATTERN.matcher(url.trim()).matches();
    }

    /**
     * Follows the keys through nested objects; the last one names the value, read as text (a
     * number reads as its digits). Null when any step is missing.
     */
    public static String getJsonString(JSONObject json, String... path) {
        JSONObject current = json;
        for (int i = 0; i < path.length - 1; i++) {
            current = current.optJSONObject(path[i]);
            if (current == null) {
                return null;
            }
        }
        String key = path[path.length - 1];
        if (!current.has(key) || current.isNull(key)) {
            return null;
        }
        return current.optString(key);
    }

    /**
     * The strings of the array under key; empty when there is none.
     */
    public static List<String> getJsonStringList(JSONObject json, String key) {
        List<String> list = new ArrayList<>();
        JSONArray array = json.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                String value = array.optString(i, null);
                if (value != null) {
                    list.add(value);
                }
            }
        }
        return list;
    }

    /**
     * Appends the params URL-encoded, starting with '?' when first is true and '&' otherwise.
     */
    public static void appendParams(StringBuilder url, Map<String, String> params, boolean first) {
        boolean start = first;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url.append(start ? '?' : '&');
            start = false;
            String value = entry.getValue() == null ? "" : entry.getValue();
            try {
                url.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
            } catch (Exception e) {
                url.append(entry.getKey()).append('=');
            }
        }
    }

    /**
     * A new list of the URLs to ping: with unique a URL goes out once, with skipInvalid only
     * valid URLs are kept. A null list gives an empty one.
     */
    public static List<String> buildTrackUrls(List<String> urls, boolean unique, boolean skipInvalid) {
        List<String> result = new ArrayList<>();
        if (urls == null) {
            return result;
        }
        for (String url : urls) {
            if (skipInvalid && !isValidUrl(url)) {
                continue;
            }
            if (unique && result.contains(url)) {
                continue;
            }
            result.add(url);
        }
        return result;
    }

    /**
     * Hands the context to LandingManager, which keeps the application context.
     */
    public static void checkAndSaveContext(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        LandingManager.setContext(context);
    }

    public static void detachFromParent(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * The view itself and every view below it.
     */
    public static List<View> getAllViews(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                views.addAll(getAllViews(group.getChildAt(i)));
            }
        }
        return views;
    }

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    public static List<String> getInstalledPackages(Context context) {
        List<String> packages = new ArrayList<>();
        try {
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                packages.add(info.packageName);
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        return packages;
    }

    /**
     * 0 no network, 1 Wi-Fi, 2 mobile, 3 any other.
     */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 0;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Width and height in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * The WebView's user agent when webView is set, else the system's HTTP agent.
     */
    public static String getUserAgent(Context context, boolean webView) {
        if (webView) {
            try {
                return WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                SLog.e(e);
            }
        }
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }
}
