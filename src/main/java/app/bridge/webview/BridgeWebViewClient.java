package app.bridge.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.ralriren.utils.webview.BridgeWebView;

import app.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class BridgeWebViewClient extends WebViewClient {
    public BridgeWebView bridgeWebView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.bridgeWebView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        //加载bridge.js
        BridgeJsInjector.webViewLoadBridgeJs(view);
        // The script is loaded first, then held startup messages are dispatched in list order. The
        // list is then set to null so a later page load finds nothing to resend.
        if (bridgeWebView.getStartupMessage() != null) {
            for (BridgeMessage r : bridgeWebView.getStartupMessage()) {
                bridgeWebView.dispatchMessage(r);
            }
            bridgeWebView.setStartupMessage(null);
        }
    }

    public boolean isMarketScheme(String scheme, String url) {
        return (TextUtils.equals(scheme, "market")
                || url.startsWith("https://play.google.com/")
                || url.startsWith("https://play.app.goo.gl/?"));
    }

    public boolean isIntentScheme(String scheme) {
        return TextUtils.equals(scheme, "intent");
    }

    public boolean isAndroidAppScheme(String scheme) {
        return TextUtils.equals(scheme, "android-app");
    }

    /**
     * Parses an android-app URI. With no data the intent is launched, store data goes to
     * handleMarketUrl, and any other data loads in the WebView. Parse or launch exceptions are
     * only printed and the URL is still consumed. Callers reach this only on LOLLIPOP_MR1 or
     * later.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    private boolean handleAndroidAppSchemeUrl(WebView view, String url) {
        try {
            Intent parse = Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME);
            restrictToBrowsable(parse);
            String dataString = parse.getDataString();
            String action = parse.getAction();
            String packageString = parse.getPackage();
            if (Logger.debugEnabled) {
                Logger.error("WebViewActivity", "url=" + dataString + ",action=" + action + ",pkg=" + packageString);
            }
            if (TextUtils.isEmpty(dataString)) {
                startActivityForIntent(parse, view);
                return true;
            } else {
                if (isMarketScheme(parse.getScheme(), dataString)) {
                    return handleMarketUrl(view, dataString);
                } else {
                    view.loadUrl(dataString);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Decision order when a browser_fallback_url is set: an http* intent scheme loads the
     * fallback, and an http* fallback first tries the intent and loads the fallback only on
     * ActivityNotFoundException. A store fallback goes to handleMarketUrl. With no fallback, or
     * any other fallback, the intent itself is launched.
     */
    private boolean handleIntentSchemeUrl(WebView view, String url) {
        try {
            Intent parse = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            restrictToBrowsable(parse);
            String fallbackUrl = parse.getStringExtra("browser_fallback_url");
            String pkg = parse.getPackage();
            String scheme = parse.getScheme();
            if (Logger.debugEnabled) {
                Logger.error("BridgeWebViewClient",
                        "fallbackUrl=" + fallbackUrl
                                + ",getDataString=" + parse.getDataString()
                                + ",getPackage=" + pkg
                                + ",getAction=" + parse.getAction()
                                + ",getScheme=" + scheme);
            }
            if (!TextUtils.isEmpty(fallbackUrl)) {
                //先判断 是不是 http 或者 https scheme
                if (scheme != null && scheme.startsWith("http")) {
                    view.loadUrl(fallbackUrl);
                    return true;
                } else if (fallbackUrl.startsWith("http")) {
                    try {
                        view.getContext().startActivity(parse);
                    } catch (ActivityNotFoundException e) {
                        view.loadUrl(fallbackUrl);
                        return true;
                    }
                    // Same rule as startActivityForIntent: with no original URL in the WebView,
                    // the hosting Activity is finished after the launch.
                    if (TextUtils.isEmpty(view.getOriginalUrl())) {
                        ((Activity) view.getContext()).finish();
                    }
                    return true;
                } else {
                    Uri fallbackUri = Uri.parse(fallbackUrl);
                    String fallbackScheme = fallbackUri.getScheme();
                    if (Logger.debugEnabled) {
                        Logger.error("BridgeWebViewClient", "fallbackUrl scheme=" + fallbackScheme);
                    }
                    if (isMarketScheme(fallbackScheme, fallbackUrl)) {
                        return handleMarketUrl(view, fallbackUrl);
                    }
                }
            }
            startActivityForIntent(parse, view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private boolean handleMarketUrl(WebView view, String url) {
        Activity activity = (Activity) view.getContext();
        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        goToMarket.setData(uri);


        try {
            //指定使用gp下载
            goToMarket.setPackage("com.android.vending");
            if (goToMarket.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(goToMarket);
            } else {
                //查找其他可以上gp的应用
                goToMarket.setPackage(null);
                if (goToMarket.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(goToMarket);
                } else {
                    //用gp网页地址打开
                    String id = uri.getHost();
                    String queryContent = uri.getQuery();
                    String gpUrl = "https://play.google.com/store/apps/" + id + "?" + queryContent;
                    Intent gpIntent = new Intent(Intent.ACTION_VIEW);
                    gpIntent.setData(Uri.parse(gpUrl));
                    if (gpIntent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(gpIntent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after every attempt, including failures. loadLastUrl is empty in this class.
            loadLastUrl();
        }
        return true;
    }

    /**
     * Adding BROWSABLE and clearing the explicit component, on both the intent and its selector,
     * means resolution only considers activities that accept BROWSABLE. The target is matched by
     * the intent's other fields, never by a named class.
     */
    private static void restrictToBrowsable(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        Intent selector = intent.getSelector();
        if (selector != null) {
            selector.addCategory(Intent.CATEGORY_BROWSABLE);
            selector.setComponent(null);
        }
    }

    /**
     * A launch failure is only printed. The finish check in finally runs whether or not the launch
     * succeeded.
     */
    private void startActivityForIntent(Intent intent, WebView view) {
        Activity activity = (Activity) view.getContext();
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (TextUtils.isEmpty(view.getOriginalUrl())) {
                activity.finish();
            }
        }
    }

    /**
     * An empty scheme gets default handling. Store links are checked before intent: and
     * android-app:. The URL is decoded only after those handlers, and only the prefix tests below
     * use the decoded form. ACTION_VIEW still gets the Uri parsed from the raw URL.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri parse = Uri.parse(url);

        String scheme = parse.getScheme();

        if (Logger.debugEnabled) {
            Logger.error("BridgeWebViewClient", "shouldOverrideUrlLoading url=" + url + " ,scheme=" + scheme
                    + ",getOriginalUrl=" + view.getOriginalUrl());
        }

        if (TextUtils.isEmpty(scheme)) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        if (isMarketScheme(scheme, url)) {
            return handleMarketUrl(view, url);
        } else if (isIntentScheme(scheme)) {
            return handleIntentSchemeUrl(view, url);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && isAndroidAppScheme(scheme)) {
            return handleAndroidAppSchemeUrl(view, url);
        }

        try {
            // A malformed percent escape throws IllegalArgumentException. That is caught, and url
            // keeps its encoded form.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        //处理js请求
        if (url.startsWith("musix://return/")) {
            //js返回数据
            bridgeWebView.handlerReturnData(url);
            return true;

        } else if (url.startsWith("musix://")) {
            //处理js消息队列
            bridgeWebView.flushMessageQueue();
            return true;

        } else if (!url.startsWith("http")) {

            try {
                // A launch failure is only printed, and the URL is still consumed so the WebView
                // never tries to load it.
                Intent in = new Intent(Intent.ACTION_VIEW, parse);
                Activity activity = (Activity) view.getContext();
                activity.startActivity(in);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //拦截其他协议（mailto：或者tel：等）
            return true;

        } else {
            // http and https, tested by prefix on the decoded URL, load in the WebView as usual.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Empty here. handleMarketUrl calls it after each store attempt.
     */
    public void loadLastUrl() {
    }
}
