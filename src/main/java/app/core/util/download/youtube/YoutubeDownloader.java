package app.core.util.download.youtube;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.prefs.AppPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.downloader.Request;
import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;

/**
 * The HTTP client that NewPipe runs every request through (MusiXApp hands it to NewPipe.init),
 * over OkHttp. Each request carries the cookies set here: the captcha cookies always, the
 * restricted-mode cookie on youtube.com only. HTTP 429 means the site wants a captcha solved and
 * becomes a ReCaptchaException.
 */
public class YoutubeDownloader extends Downloader {
    public static final String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:78.0) Gecko/20100101 Firefox/78.0";
    public static final String YOUTUBE_DOMAIN = "youtube.com";
    public static final String RECAPTCHA_COOKIES_KEY = "recaptcha_cookies";
    public static final String YOUTUBE_RESTRICTED_MODE_COOKIE_KEY = "youtube_restricted_mode_key";
    public static final String YOUTUBE_RESTRICTED_MODE_COOKIE = "PREF=f2=8000000";

    public final Map<String, String> cookies = new HashMap<>();
    public final OkHttpClient client;

    private YoutubeDownloader(OkHttpClient.Builder builder) {
        client = builder.readTimeout(30, TimeUnit.SECONDS).build();
    }

    /**
     * A new downloader on every call, without cookies; builder null means OkHttp's defaults.
     */
    public static YoutubeDownloader init(@Nullable OkHttpClient.Builder builder) {
        return new YoutubeDownloader(builder != null ? builder : new OkHttpClient.Builder());
    }

    public void setCookie(String key, String cookie) {
        cookies.put(key, cookie);
    }

    /**
     * Sends YouTube's restricted-mode cookie while the setting "youtube_restricted_mode_enabled"
     * is on.
     */
    public void updateYoutubeRestrictedModeCookies() {
        if (AppPreferences.getBooleanV2("youtube_restricted_mode_enabled", false)) {
            setCookie(YOUTUBE_RESTRICTED_MODE_COOKIE_KEY, YOUTUBE_RESTRICTED_MODE_COOKIE);
        } else {
            cookies.remove(YOUTUBE_RESTRICTED_MODE_COOKIE_KEY);
        }
    }

    /**
     * The Cookie header for url: the restricted-mode cookie (youtube.com only) and the captcha
     * cookies, joined with "; ".
     */
    public String getCookies(String url) {
        List<String> list = new ArrayList<>();
        if (url.contains(YOUTUBE_DOMAIN) && cookies.containsKey(YOUTUBE_RESTRICTED_MODE_COOKIE_KEY)) {
            list.add(cookies.get(YOUTUBE_RESTRICTED_MODE_COOKIE_KEY));
        }
        if (!TextUtils.isEmpty(cookies.get(RECAPTCHA_COOKIES_KEY))) {
            list.add(cookies.get(RECAPTCHA_COOKIES_KEY));
        }
        return TextUtils.join("; ", list);
    }

    @Override
    public Response execute(Request request) throws IOException, ReCaptchaException {
        String url = request.url();
        RequestBody body = request.dataToSend() == null ? null : RequestBody.create(null, request.dataToSend());
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .method(request.httpMethod(), body)
                .url(url)
                .addHeader("User-Agent", USER_AGENT);
        String cookieHeader = getCookies(url);
        if (!cookieHeader.isEmpty()) {
            builder.addHeader("Cookie", cookieHeader);
        }
        for (Map.Entry<String, List<String>> header : request.headers().entrySet()) {
            builder.removeHeader(header.getKey());
            for (String value : header.getValue()) {
                builder.addHeader(header.getKey(), value);
            }
        }
        try (okhttp3.Response response = client.newCall(builder.build()).execute()) {
            if (response.code() == 429) {
                throw new ReCaptchaException("reCaptcha Challenge requested", url);
            }
            ResponseBody responseBody = response.body();
            return new Response(response.code(), response.message(), response.headers().toMultimap(),
                    responseBody == null ? null : responseBody.string(), response.request().url().toString());
        }
    }
}
