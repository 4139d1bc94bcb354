package com.bralaro.ad.splash.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.webview.InnerWebViewCloseListener;

import com.bralaro.ad.splash.utils.SLog;
import com.bralaro.ad.splash.utils.Utils;

/**
 * An ad's in-app landing page: the "link" extra in a WebView under a bar with a close button.
 * "requestid" names the ad request the click came from.
 */
public class InnerWebViewActivity extends Activity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String link = getIntent().getStringExtra("link");
        int requestId = getIntent().getIntExtra("requestid", -1);
        SLog.d("InnerWebViewActivity requestid=" + requestId + " link=" + link);
        if (!Utils.isValidUrl(link)) {
            finish();
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView close = new TextView(this);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        int padding = (int) Utils.dpToPx(12);
        close.setPadding(padding, padding, padding, padding);
        close.setOnClickListener(new InnerWebViewCloseListener(this));
        root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links of the page stay in this WebView.
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        webView.loadUrl(link);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
