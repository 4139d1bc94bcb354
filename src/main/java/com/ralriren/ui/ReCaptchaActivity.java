package com.ralriren.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.core.util.download.youtube.YoutubeDownloader;
import app.prefs.AppPreferences;
import app.util.Logger;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.downloader.Downloader;

/**
 * The captcha YouTube asks for after too many requests (MainActivity.showRequestTooManyTip): the
 * refused watch page (extra "recaptcha_url_extra") in a WebView, where the site shows its captcha.
 * Once solved, the site sets its abuse-exemption cookie: the page's cookies are then saved under
 * the pref "recaptcha_cookies_key" (MusiXApp gives them to each new YoutubeDownloader), handed to
 * the downloader NewPipe runs now, and the activity finishes with RESULT_OK. Back finishes
 * without a result.
 */
public class ReCaptchaActivity extends AppCompatActivity {
    public static final String RECAPTCHA_URL_EXTRA = "recaptcha_url_extra";
    public static final String ABUSE_EXEMPTION_COOKIE = "GOOGLE_ABUSE_EXEMPTION=";
    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                handleCookies(url);
            }
        });
        webView.loadUrl(getIntent().getStringExtra(RECAPTCHA_URL_EXTRA));
    }

    private void handleCookies(String url) {
        String cookies = CookieManager.getInstance().getCookie(url);
        if (Logger.debugEnabled) {
            Logger.debug("ReCaptchaActivity", "url=" + url + ",cookies=" + cookies);
        }
        if (cookies == null || !cookies.contains(ABUSE_EXEMPTION_COOKIE)) {
            return;
        }
        AppPreferences.putString("recaptcha_cookies_key", cookies);
        Downloader downloader = NewPipe.getDownloader();
        if (downloader instanceof YoutubeDownloader) {
            ((YoutubeDownloader) downloader).setCookie(YoutubeDownloader.RECAPTCHA_COOKIES_KEY, cookies);
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
