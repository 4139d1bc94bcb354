/*
 * Hosts a mobile video web site inside a BridgeWebView, works out from each page's title callback
 * whether a single video is open, and shows a download button for it. The button sends the cleaned
 * watch URL either to DownloadStarter or to the inherited app-selection dialog. A connectivity
 * receiver switches between the web content and an offline layout. HTTP 429 replies to watch pages
 * set a flag and raise a sign-in dialog, which a stored preference can turn off. onCreate must run
 * before onViewCreated, because it sets homeUrl and watchUrlPrefix, and loadYoutube, the click
 * handlers and the URL checks all read them.
 */
package com.ralriren.ui.downloader;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralriren.dao.entity.TabEntity;
import com.ralriren.ui.MainViewModel;
import com.ralriren.ui.base.BaseFragment;
import com.ralriren.utils.webview.BridgeWebView;
import com.mx.in.R;

import app.lib.json.JsonCodec;
import app.media.DownloadStarter;
import app.prefs.AppPreferences;
import app.net.MacAddressUtils;
import app.util.Logger;
import app.bridge.webview.BridgeJsInjector;
import app.bridge.webview.BridgeWebViewClient;
import app.bridge.webview.BridgeCallback;
import app.bridge.webview.MessageHandler;
import app.util.AppExecutors;
import app.util.EventLogger;
import app.util.ToastUtils;
import app.util2.AppUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Helpers called here without a qualifier come from BaseFragment or its ancestors:
 * getMainActivity, preCheckCanDownload, showDownloadSelectDialog, startDownloadAnimation and
 * fragmentLifecycleCanUse. Most fields are public and mutable, and the web view callbacks, the
 * receiver and the click listeners all share them.
 */
public class YFragment extends BaseFragment {

    /**
     * The field is static, so every instance shares it. onCreate overwrites it with the tab
     * entity's URL, which means the most recently created instance decides the value for all of
     * them. The search URL built in onViewCreated does not read it.
     */
    public static String homeUrl = "https://m.youtube.com/";
    public String watchUrlPrefix;
    public String tag = "YFragment";
    public BridgeWebView webView;
    public ConstraintLayout networkLayout;
    public SwipeRefreshLayout refreshLayout;
    public FloatingActionButton downloadFab;
    /**
     * Set only in onReceivedTitle when a watch page or video-id request is seen. It is never
     * cleared when the user leaves the page: the button is hidden but the last URL stays. updateUI
     * and the home menu item both test whether it is empty.
     */
    public String currentVideoUrl = null;
    /**
     * Holds the title of the last page that reported one. checkNeedPullSS appends ".m4a" to it to
     * form the download file name.
     */
    public String videoTitle = "";
    public NetworkChangeReceiver networkReceiver;
    /**
     * Written only by NetworkChangeReceiver. It starts false, so a load error before the first
     * connectivity broadcast is treated as offline by the legacy onReceivedError.
     */
    public boolean networkConnected = false;
    public MainViewModel mainViewModel;
    public TabEntity tabEntity;
    public AlertDialog tooManyDialog;
    /**
     * Set by showRequestTooMany on a 429 reply for a watch URL. It is cleared by the dialog
     * button, or when a request for the sign-in page passes through shouldInterceptRequest. While
     * it is set and the preference allows, a button tap shows the dialog instead of downloading.
     */
    public boolean tooManyRequest = false;
    /**
     * Becomes true once a cookie string for a finished page contains "LOGIN_INFO". Nothing here
     * sets it back to false. It picks the dialog text and stops the sign-in page from loading.
     */
    public boolean loggedIn = false;
    /**
     * Limits injection of the bridge script and injectedJs to the first title this fragment's web
     * view reports.
     */
    public boolean bridgeJsLoaded = false;
    /**
     * Set when the dialog button is tapped, so the "login_ytaccount" event is logged only for a
     * sign-in that followed that prompt.
     */
    public boolean loginRequested = false;

    @Override
    public String getScreenName() {
        // Constant screen name handed to the base fragment.
        return "pageview_ytb";
    }

    /**
     * Non-static inner class, so it reads and writes the fragment's fields and calls its private
     * methods directly. It is registered on the activity, not on the fragment.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The helper may return null when there is no active network, and the check below
            // treats null as disconnected.
            NetworkInfo info = MacAddressUtils.getActiveNetworkInfo(context);
            if (Logger.debugEnabled) {
                Logger.error(tag, "onReceive NetworkInfo info=" + info);
            }
            // On reconnect, loadRefreshView either loads the home page or reloads the current one
            // and hides the offline layout. On disconnect, updateUI shows the offline layout only
            // if no video URL has been captured yet.
            if (info != null && info.isConnected()) {
                networkConnected = true;
                loadRefreshView();
            } else {
                networkConnected = false;
                updateUI();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance stores the entity under "entity". If a fragment is created without it,
        // tabEntity stays null and the static defaults remain.
        if (getArguments() != null) {
            tabEntity = getArguments().getParcelable("entity");
        }
        if (tabEntity != null) {
            homeUrl = tabEntity.getUrl();
            watchUrlPrefix = homeUrl + "watch?v=";
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ytb, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        downloadFab = view.findViewById(R.id.fabDownload);
        webView = view.findViewById(R.id.webView);
        networkLayout = view.findViewById(R.id.clNetwork);
        // The view model may be null, and in that case no search observer is attached.
        mainViewModel = getMainActivity().getMainViewModel();
        if (mainViewModel != null) {
            // Observed with the view lifecycle owner, so updates stop when the view is destroyed.
            // A search page loads only when a value is present, isGeted() is false and getData()
            // is true.
            mainViewModel.getSearchByYouTubeLiveData()
                    .observe(getViewLifecycleOwner(), data -> {
                        if (data != null && !data.isGeted() && data.getData()) {
                            // The key is percent-encoded with Uri.encode. For example, "cat
                            // videos" becomes "search_query=cat%20videos".
                            webView.loadUrl("https://m.youtube.com/results?search_query=" + Uri.encode(mainViewModel.getYtLastSearchKey()));
                        }
                    });
        }
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Turning the layout off stops the pull gesture, so this listener does not fire from a
        // swipe. The spinner is still driven in code by loadRefreshView and onProgressChanged.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(this::loadRefreshView);
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light, R.color.holo_purple, R.color.holo_orange_light);
        // refreshLayout and webView must already be assigned here, because the chrome client
        // installed by loadYoutube touches refreshLayout on every progress change.
        loadYoutube();
        registerNetworkReceiver();

        // The guards run in order: no captured URL gives a toast, a failed inherited pre-check
        // stops silently, and a pending 429 with the dialog enabled shows the tip. Only after all
        // three does checkNeedPullSS run.
        downloadFab.setOnClickListener(v -> {
            EventLogger.clickDownloaderPageDownloadBtn("youtube");
            if (TextUtils.isEmpty(currentVideoUrl)) {
                ToastUtils.show(getMainActivity(), "url is null", Toast.LENGTH_LONG);
                return;
            }
            if (!preCheckCanDownload()) {
                return;
            }
            if (tooManyRequest && getShow429Dlg()) {
                showRequestTooManyTip();
                return;
            }
            checkNeedPullSS();
         });
        // The button starts hidden. onReceivedTitle shows it on watch pages and hides it
        // elsewhere.
        downloadFab.hide();
        // After stepping back in web history the handler returns false. When there is no history,
        // or no web view, it returns true.
        getMainActivity().setOnBack(()->{
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return false;
            }
            return true;
        });
        if (getMainActivity().getYtHomeItem() != null) {
            // Before any video URL has been captured, the item returns false and does not
            // navigate. After that, it loads homeUrl and returns true.
            getMainActivity().getYtHomeItem().setOnMenuItemClickListener( item ->{
                EventLogger.logEvent("click_ytb_returnhome_btn");
                if (TextUtils.isEmpty(currentVideoUrl)) {
                    return false;
                }
                if (webView != null) {
                    webView.loadUrl(homeUrl);
                }
                return true;
            });
        }

        if (getMainActivity().getYtRefreshItem() != null) {
            // Always reloads the current page and reports the click as handled.
            getMainActivity().getYtRefreshItem().setOnMenuItemClickListener(item ->{
                EventLogger.logEvent("click_ytb_refresh_btn");
                if (webView != null) {
                    webView.reload();;
                }
                return true;
            });
        }
    }

    private void checkNeedPullSS() {
        String downLoadUrl = currentVideoUrl.split("&")[0];
        if (downLoadUrl.isEmpty() || !downLoadUrl.startsWith(watchUrlPrefix)) {
            ToastUtils.show(getMainActivity(), "url is null", Toast.LENGTH_LONG);
            return;
        }
        String fileId = getFileId();
        // The selection dialog appears only when a recommended package preference is set and none
        // of the listed apps is installed. An empty preference always takes the direct-download
        // branch.
        if (!TextUtils.isEmpty(AppPreferences.getStringV2("recm_video_app_pkg", ""))
                && !hasSSInstalled()) {
            showDownloadSelectDialog(downLoadUrl, videoTitle, fileId, "", "", downloadFab, "ytb_web", this,
                    "i_youtube_down", null);
        } else {
            // The file name is the page title plus ".m4a". The numeric argument and the empty
            // string are passed through to DownloadStarter unchanged.
            new DownloadStarter(getMainActivity()).startYTBDownload(downLoadUrl, videoTitle + ".m4a",
                    12, fileId, "", "ytb_web");
            // The offer is shown from the animation's completion callback, and only if the
            // fragment can still use its lifecycle, because the fragment may have gone by the time
            // the animation ends.
            startDownloadAnimation(downloadFab, () ->{
                if (fragmentLifecycleCanUse()) {
                    getMainActivity().showOfferRecommend("i_youtube_down");
                }

            });
        }
    }

    /**
     * Returns true when the stored package list is empty, so an empty list counts as installed and
     * leads to the direct download. Otherwise it returns true as soon as any listed package is
     * installed, and false if none is.
     */
    private boolean hasSSInstalled() {
        Set<String> pkgNames = AppPreferences.getStringSetV2("recm_video_app_list");
        if (pkgNames.isEmpty()) {
            return true;
        }
        for (String pkg : pkgNames) {
            if (AppUtils.isInstalled(getMainActivity(), pkg)) {
                return true;
            }
        }
        return false;
    }

    private String getFileId() {
        if (currentVideoUrl == null) {
            return "";
        }
        String fileId = currentVideoUrl.split("&")[0];
        if (fileId.contains("v=")) {
            fileId = fileId.substring(fileId.indexOf("v=") + "v=".length());
        }
        return fileId;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (Logger.debugEnabled) {
            Logger.error(tag, "onDestroyView--------");
        }
        // The receiver is unregistered first, so a connectivity change cannot reach the web view
        // after it is destroyed below.
        unregisterNetworkReceiver();
        if (webView != null) {
            // Loading a blank page and stopping any load before destroy() means no page is left
            // running in the view when it is torn down.
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        if (mainViewModel != null) {
            mainViewModel.getSearchByYouTubeLiveData().removeObservers(this);
        }
        // Uses the same placement key that checkNeedPullSS passes to showOfferRecommend after a
        // download starts.
        getMainActivity().initActionOfferRecommend("i_youtube_down");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Logger.debugEnabled) {
            Logger.error(tag, "onDestroy--------");
        }
    }

    /**
     * Called on reconnect and from the refresh listener. A view that has never loaded anything has
     * an empty URL, so it loads the home page. Otherwise it reloads where the user was.
     */
    private void loadRefreshView() {
        if (webView == null) {
            return;
        }
        if (Logger.debugEnabled) {
            Logger.debug(tag, "bridgeWebView.getUrl()=" + webView.getUrl());
        }
        if (TextUtils.isEmpty(webView.getUrl())) {
            webView.loadUrl(homeUrl);
        } else {
            webView.reload();
        }
        // Shows the spinner at once and brings the web content back in front of the offline
        // layout. onProgressChanged clears the spinner when progress reaches 100.
        refreshLayout.setRefreshing(true);
        networkLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The entity goes into the arguments bundle so onCreate can read it back under the same
     * "entity" key.
     */
    public static YFragment newInstance(TabEntity entity) {
        YFragment fragment = new YFragment();
        Bundle args = new Bundle();
        args.putParcelable("entity", entity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the web view's pausable work, such as animations, together with the fragment.
        // onResume undoes this.
        webView.onPause();
        if (Logger.debugEnabled) {
            Logger.error(tag, "onPause--------");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        if (Logger.debugEnabled) {
            Logger.error(tag, "onResume--------");
        }
    }

    /**
     * Default script evaluated after the bridge script on the first page title. It wraps
     * WebViewJavascriptBridge.callHandler for the names listed in Interfaces and replaces
     * XMLHttpRequest with a proxy that records open and send arguments in a config object.
     * Requests to "/search" are never sent. Their errors are answered with a stub 200 response.
     * JSON responses to "/results?" URLs report the page's search_query through eventReport. It
     * finally adds a small style element to the page. A tab entity script starting with
     * "javascript:" replaces this one in loadYoutube.
     */
    public String injectedJs = "javascript:var Interfaces={\"openApp\":\"openApp\",\"processDownload\":\"processDownload\",\"supportMethod\":\"supportMethod\",\"share\":\"share\",\"goPage\":\"goPage\",\"installApp\":\"installApp\",\"sendCoins\":\"sendCoins\",\"sendMsg\":\"sendMsg\",\"processVideo\":\"processVideo\",\"videoMerge\":\"videoMerge\",\"socialDownload\":\"socialDownload\",\"eventReport\":\"eventReport\",\"processException\":\"processException\",\"searchResult\":\"searchResult\"};\n" +
                    "var JsBridgeHandlers = (function (w) {\n" +
                    "        var _config = {\n" +
                    "            \"supportMethod\": null\n" +
                    "        };\n" +
                    "\n" +
                    "        function registHandler() {\n" +
                    "            var bridge = window.WebViewJavascriptBridge || null;\n" +
                    "            if (bridge) {\n" +
                    "                bridge.registerHandler(\"nextPage\", function (data, responseCallback) {\n" +
                    "                    if (!!searcher) {\n" +
                    "                        searcher.nextPage();\n" +
                    "                    }\n" +
                    "                })\n" +
                    "            }\n" +
                    "        }\n" +
                    "        registHandler();\n" +
                    "        var _priFn = {\n" +
                    "            checkJsApi: function (name) {\n" +
                    "                if (Interfaces[name]) {\n" +
                    "                    return true;\n" +
                    "                } else {\n" +
                    "                    return false;\n" +
                    "                }\n" +
                    "            }\n" +
                    "        };\n" +
                    "        var pubFn = {\n" +
                    "            sendMsg: function (opts) {\n" +
                    "                var options = opts || {};\n" +
                    "                if (!_priFn.checkJsApi(\"sendMsg\")) {\n" +
                    "                    return;\n" +
                    "                }\n" +
                    "                WebViewJavascriptBridge.callHandler(\n" +
                    "                    Interfaces[\"sendMsg\"]\n" +
                    "                    , options\n" +
                    "                    , function (res) {\n" +
                    "                        console.log('send msg = ', res);\n" +
                    "                    }\n" +
                    "                );\n" +
                    "            },\n" +
                    "            getSupportMethod: function (opts, callback) {\n" +
                    "                var options = opts || {};\n" +
                    "                _config[\"supportMethod\"] = Interfaces;\n" +
                    "                WebViewJavascriptBridge.callHandler(\n" +
                    "                    Interfaces[\"supportMethod\"]\n" +
                    "                    , options\n" +
                    "                    , function (res) {\n" +
                    "                        var methodNames = null;\n" +
                    "                        if (res === \"Success\" || res === \"DefaultHandler response data\") {\n" +
                    "                            console.log('未支持任何方法');\n" +
                    "                            callback(false);\n" +
                    "                        } else {\n" +
                    "                            methodNames = typeof res === 'string' ?\n" +
                    "                                window.JSON.parse(res)[\"methodName\"] : res[\"methodName\"];\n" +
                    "                            for (var item in Interfaces) {\n" +
                    "                                _config[\"supportMethod\"][item] = \"\";\n" +
                    "                            }\n" +
                    "                            for (var i = 0; i < methodNames.length; i++) {\n" +
                    "                                _config[\"supportMethod\"][methodNames[i]] = methodNames[i];\n" +
                    "                            }\n" +
                    "                            callback(_config);\n" +
                    "                        }\n" +
                    "                    }\n" +
                    "                );\n" +
                    "            },\n" +
                    "            eventReport: function (evt) {\n" +
                    "                if (!_priFn.checkJsApi(\"eventReport\")) {\n" +
                    "                    return;\n" +
                    "                }\n" +
                    "                try {\n" +
                    "                    WebViewJavascriptBridge.callHandler(\"eventReport\", evt, function (responseData) {\n" +
                    "                    });\n" +
                    "                } catch (e) {\n" +
                    "                    console.log(\"eventReport = \", evt);\n" +
                    "                }\n" +
                    "            },\n" +
                    "            processException: function (exceptionInfo) {\n" +
                    "                if (!_priFn.checkJsApi(\"processException\")) {\n" +
                    "                    return;\n" +
                    "                }\n" +
                    "                try {\n" +
                    "                    WebViewJavascriptBridge.callHandler(\"processException\", {\"param\": exceptionInfo}, function (responseData) {\n" +
                    "                    });\n" +
                    "                } catch (e) {\n" +
                    "                    console.log(\"processException = \", exceptionInfo);\n" +
                    "                }\n" +
                    "            },\n" +
                    "            socialDownload: function (fileArr) {\n" +
                    "                if (!_priFn.checkJsApi(\"socialDownload\")) {\n" +
                    "                    return;\n" +
                    "                }\n" +
                    "                WebViewJavascriptBridge.callHandler(\"socialDownload\", {\"param\": fileArr}, function (responseData) {\n" +
                    "                });\n" +
                    "            },\n" +
                    "            videoMerge: function (fileArr) {\n" +
                    "                if (!_priFn.checkJsApi(\"videoMerge\")) {\n" +
                    "                    return;\n" +
                    "                }\n" +
                    "                WebViewJavascriptBridge.callHandler(\"videoMerge\", {\"param\": fileArr}, function (responseData) {\n" +
                    "                });\n" +
                    "            },\n" +
                    "            searchResult: function (result) {\n" +
                    "                if (!_priFn.checkJsApi(\"searchResult\")) {\n" +
                    "                    return;\n" +
                    "                }\n" +
                    "                try {\n" +
                    "                    WebViewJavascriptBridge.callHandler(\"searchResult\", {\"param\": result}, function (responseData) {\n" +
                    "                    });\n" +
                    "                } catch (e) {\n" +
                    "                    console.log(\"searchResult = \", result);\n" +
                    "                }\n" +
                    "            }\n" +
                    "\n" +
                    "        };\n" +
                    "\n" +
                    "        var __JSBH__ = function () {\n" +
                    "        };\n" +
                    "\n" +
                    "        __JSBH__.prototype = pubFn;\n" +
                    "\n" +
                    "        return __JSBH__;\n" +
                    "    }\n" +
                    ")\n" +
                    "(window);\n" +
                    "var JSBHandlers = new JsBridgeHandlers();\n" +
                    "var realXhr = '_rxhr';\n" +
                    "\n" +
                    "function configEvent(event, xhrProxy) {\n" +
                    "    var e = {};\n" +
                    "    for (var attr in event) {\n" +
                    "        e[attr] = event[attr]\n" +
                    "    }\n" +
                    "    e.target = e.currentTarget = xhrProxy;\n" +
                    "    return e\n" +
                    "}\n" +
                    "\n" +
                    "function hook(proxy) {\n" +
                    "    window[realXhr] = window[realXhr] || XMLHttpRequest;\n" +
                    "    XMLHttpRequest = function () {\n" +
                    "        var xhr = new window[realXhr];\n" +
                    "        for (var attr in xhr) {\n" +
                    "            var type = '';\n" +
                    "            try {\n" +
                    "                type = typeof xhr[attr]\n" +
                    "            } catch (e) {\n" +
                    "            }\n" +
                    "            if (type === 'function') {\n" +
                    "                this[attr] = hookFunction(attr)\n" +
                    "            } else {\n" +
                    "                Object.defineProperty(this, attr, {\n" +
                    "                    get: getterFactory(attr),\n" +
                    "                    set: setterFactory(attr),\n" +
                    "                    enumerable: true\n" +
                    "                })\n" +
                    "            }\n" +
                    "        }\n" +
                    "        var that = this;\n" +
                    "        xhr.getProxy = function () {\n" +
                    "            return that\n" +
                    "        };\n" +
                    "        this.xhr = xhr\n" +
                    "    };\n" +
                    "\n" +
                    "    function getterFactory(attr) {\n" +
                    "        return function () {\n" +
                    "            var v = this.hasOwnProperty(attr + '_') ? this[attr + '_'] : this.xhr[attr];\n" +
                    "            var attrGetterHook = (proxy[attr] || {})['getter'];\n" +
                    "            return attrGetterHook && attrGetterHook(v, this) || v\n" +
                    "        }\n" +
                    "    }\n" +
                    "\n" +
                    "    function setterFactory(attr) {\n" +
                    "        return function (v) {\n" +
                    "            var xhr = this.xhr;\n" +
                    "            var that = this;\n" +
                    "            var hook = proxy[attr];\n" +
                    "            if (attr.substring(0, 2) === 'on') {\n" +
                    "                that[attr + '_'] = v;\n" +
                    "                xhr[attr] = function (e) {\n" +
                    "                    e = configEvent(e, that);\n" +
                    "                    var ret = proxy[attr] && proxy[attr].call(that, xhr, e);\n" +
                    "                    ret || v.call(that, e)\n" +
                    "                }\n" +
                    "            } else {\n" +
                    "                var attrSetterHook = (hook || {})['setter'];\n" +
                    "                v = attrSetterHook && attrSetterHook(v, that) || v;\n" +
                    "                this[attr + '_'] = v;\n" +
                    "                try {\n" +
                    "                    xhr[attr] = v\n" +
                    "                } catch (e) {\n" +
                    "                }\n" +
                    "            }\n" +
                    "        }\n" +
                    "    }\n" +
                    "\n" +
                    "    function hookFunction(fun) {\n" +
                    "        return function () {\n" +
                    "            var args = [].slice.call(arguments);\n" +
                    "            if (proxy[fun]) {\n" +
                    "                var ret = proxy[fun].call(this, args, this.xhr);\n" +
                    "                if (ret) {\n" +
                    "                    return ret\n" +
                    "                }\n" +
                    "            }\n" +
                    "            return this.xhr[fun].apply(this.xhr, args)\n" +
                    "        }\n" +
                    "    }\n" +
                    "\n" +
                    "    return window[realXhr]\n" +
                    "}\n" +
                    "\n" +
                    "function unHook() {\n" +
                    "    if (window[realXhr]) {\n" +
                    "        XMLHttpRequest = window[realXhr]\n" +
                    "    }\n" +
                    "    window[realXhr] = undefined\n" +
                    "}\n" +
                    "\n" +
                    "var events = [\n" +
                    "    'load',\n" +
                    "    'loadend',\n" +
                    "    'timeout',\n" +
                    "    'error',\n" +
                    "    'readystatechange',\n" +
                    "    'abort'\n" +
                    "];\n" +
                    "var eventLoad = events[0],\n" +
                    "    eventLoadEnd = events[1],\n" +
                    "    eventTimeout = events[2],\n" +
                    "    eventError = events[3],\n" +
                    "    eventReadyStateChange = events[4],\n" +
                    "    eventAbort = events[5];\n" +
                    "var singleton = null,\n" +
                    "    prototype = 'prototype';\n" +
                    "\n" +
                    "function proxy(proxy) {\n" +
                    "    if (singleton) {\n" +
                    "        throw 'Proxy already exists'\n" +
                    "    }\n" +
                    "    return singleton = new Proxy(proxy)\n" +
                    "}\n" +
                    "\n" +
                    "function unProxy() {\n" +
                    "    singleton = null;\n" +
                    "    unHook()\n" +
                    "}\n" +
                    "\n" +
                    "function trim(str) {\n" +
                    "    return str.replace(/^\\s+|\\s+$/g, '')\n" +
                    "}\n" +
                    "\n" +
                    "function getEventTarget(xhr) {\n" +
                    "    return xhr.watcher || (xhr.watcher = document.createElement('a'))\n" +
                    "}\n" +
                    "\n" +
                    "function triggerListener(xhr, name) {\n" +
                    "    var xhrProxy = xhr.getProxy();\n" +
                    "    var callback = 'on' + name + '_';\n" +
                    "    var event = configEvent({\n" +
                    "        type: name\n" +
                    "    }, xhrProxy);\n" +
                    "    xhrProxy[callback] && xhrProxy[callback](event);\n" +
                    "    var evt;\n" +
                    "    if (typeof (Event) === 'function') {\n" +
                    "        evt = new Event(name, {\n" +
                    "            bubbles: false\n" +
                    "        })\n" +
                    "    } else {\n" +
                    "        evt = document.createEvent('Event');\n" +
                    "        evt.initEvent(name, false, true)\n" +
                    "    }\n" +
                    "    getEventTarget(xhr).dispatchEvent(evt)\n" +
                    "}\n" +
                    "\n" +
                    "function Handler(xhr) {\n" +
                    "    this.xhr = xhr;\n" +
                    "    this.xhrProxy = xhr.getProxy()\n" +
                    "}\n" +
                    "\n" +
                    "Handler[prototype] = Object.create({\n" +
                    "    resolve: function resolve(response) {\n" +
                    "        var xhrProxy = this.xhrProxy;\n" +
                    "        var xhr = this.xhr;\n" +
                    "        if (!response) {\n" +
                    "            return\n" +
                    "        }\n" +
                    "        xhrProxy.readyState = 4;\n" +
                    "        xhr.resHeader = response.headers;\n" +
                    "        xhrProxy.response = xhrProxy.responseText = response.response;\n" +
                    "        xhrProxy.statusText = response.statusText;\n" +
                    "        xhrProxy.status = response.status;\n" +
                    "        triggerListener(xhr, eventReadyStateChange);\n" +
                    "        triggerListener(xhr, eventLoad);\n" +
                    "        triggerListener(xhr, eventLoadEnd)\n" +
                    "    },\n" +
                    "    reject: function reject(error) {\n" +
                    "        this.xhrProxy.status = 0;\n" +
                    "        triggerListener(this.xhr, error.type);\n" +
                    "        triggerListener(this.xhr, eventLoadEnd)\n" +
                    "    }\n" +
                    "});\n" +
                    "\n" +
                    "function makeHandler(next) {\n" +
                    "    function sub(xhr) {\n" +
                    "        Handler.call(this, xhr)\n" +
                    "    }\n" +
                    "\n" +
                    "    sub[prototype] = Object.create(Handler[prototype]);\n" +
                    "    sub[prototype].next = next;\n" +
                    "    return sub\n" +
                    "}\n" +
                    "\n" +
                    "var RequestHandler = makeHandler(function (rq) {\n" +
                    "    var xhr = this.xhr;\n" +
                    "    rq = rq || xhr.config;\n" +
                    "    xhr.withCredentials = rq.withCredentials;\n" +
                    "    xhr.open(rq.method, rq.url, rq.async !== false, rq.user, rq.password);\n" +
                    "    for (var key in rq.headers) {\n" +
                    "        xhr.setRequestHeader(key, rq.headers[key])\n" +
                    "    }\n" +
                    "    xhr.send(rq.body)\n" +
                    "});\n" +
                    "var ResponseHandler = makeHandler(function (response) {\n" +
                    "    this.resolve(response)\n" +
                    "});\n" +
                    "var ErrorHandler = makeHandler(function (error) {\n" +
                    "    this.reject(error)\n" +
                    "});\n" +
                    "\n" +
                    "function Proxy(proxy) {\n" +
                    "    var onRequest = proxy.onRequest,\n" +
                    "        onResponse = proxy.onResponse,\n" +
                    "        onError = proxy.onError;\n" +
                    "\n" +
                    "    function handleResponse(xhr, xhrProxy) {\n" +
                    "        var handler = new ResponseHandler(xhr);\n" +
                    "        if (!onResponse) {\n" +
                    "            return handler.resolve()\n" +
                    "        }\n" +
                    "\n" +
                    "        var ret = {\n" +
                    "            response: xhrProxy.response,\n" +
                    "            status: xhrProxy.status,\n" +
                    "            statusText: xhrProxy.statusText,\n" +
                    "            config: xhr.config,\n" +
                    "            headers: xhr.resHeader ||\n" +
                    "                xhr.getAllResponseHeaders()\n" +
                    "                    .split('\\r\\n')\n" +
                    "                    .reduce(function (ob, str) {\n" +
                    "                        if (str === '') return ob;\n" +
                    "                        var m = str.split(':');\n" +
                    "                        ob[m.shift()] = trim(m.join(':'));\n" +
                    "                        return ob\n" +
                    "                    }, {})\n" +
                    "        };\n" +
                    "        onResponse(ret, handler)\n" +
                    "    }\n" +
                    "\n" +
                    "    function onerror(xhr, xhrProxy, e) {\n" +
                    "        var handler = new ErrorHandler(xhr);\n" +
                    "        var error = {\n" +
                    "            config: xhr.config,\n" +
                    "            error: e\n" +
                    "        };\n" +
                    "        if (onError) {\n" +
                    "            onError(error, handler)\n" +
                    "        } else {\n" +
                    "            handler.next(error)\n" +
                    "        }\n" +
                    "    }\n" +
                    "\n" +
                    "    function preventXhrProxyCallback() {\n" +
                    "        return true\n" +
                    "    }\n" +
                    "\n" +
                    "    function errorCallback(xhr, e) {\n" +
                    "        onerror(xhr, this, e);\n" +
                    "        return true\n" +
                    "    }\n" +
                    "\n" +
                    "    function stateChangeCallback(xhr, xhrProxy) {\n" +
                    "        if (xhr.readyState === 4 && xhr.status !== 0) {\n" +
                    "            handleResponse(xhr, xhrProxy)\n" +
                    "        } else if (xhr.readyState !== 4) {\n" +
                    "            triggerListener(xhr, eventReadyStateChange)\n" +
                    "        }\n" +
                    "        return true\n" +
                    "    }\n" +
                    "\n" +
                    "    return hook({\n" +
                    "        onload: preventXhrProxyCallback,\n" +
                    "        onloadend: preventXhrProxyCallback,\n" +
                    "        onerror: errorCallback,\n" +
                    "        ontimeout: errorCallback,\n" +
                    "        onabort: errorCallback,\n" +
                    "        onreadystatechange: function onreadystatechange(xhr) {\n" +
                    "            return stateChangeCallback(xhr, this)\n" +
                    "        },\n" +
                    "        open: function open(args, xhr) {\n" +
                    "            var _this = this;\n" +
                    "            var config = xhr.config = {headers: {}};\n" +
                    "            config.method = args[0];\n" +
                    "            config.url = args[1];\n" +
                    "            config.async = args[2];\n" +
                    "            config.user = args[3];\n" +
                    "            config.password = args[4];\n" +
                    "            config.xhr = xhr;\n" +
                    "            var evName = 'on' + eventReadyStateChange;\n" +
                    "            if (!xhr[evName]) {\n" +
                    "                xhr[evName] = function () {\n" +
                    "                    return stateChangeCallback(xhr, _this)\n" +
                    "                }\n" +
                    "            }\n" +
                    "            var defaultErrorHandler = function defaultErrorHandler(e) {\n" +
                    "                onerror(xhr, _this, configEvent(e, _this))\n" +
                    "            };\n" +
                    "            [eventError, eventTimeout, eventAbort].forEach(function (e) {\n" +
                    "                var event = 'on' + e;\n" +
                    "                if (!xhr[event]) {\n" +
                    "                    xhr[event] = defaultErrorHandler\n" +
                    "                }\n" +
                    "            });\n" +
                    "            if (onRequest) return true\n" +
                    "        },\n" +
                    "        send: function (args, xhr) {\n" +
                    "            var config = xhr.config;\n" +
                    "            config.withCredentials = xhr.withCredentials;\n" +
                    "            config.body = args[0];\n" +
                    "            if (onRequest) {\n" +
                    "                var req = function () {\n" +
                    "                    onRequest(config, new RequestHandler(xhr))\n" +
                    "                };\n" +
                    "                config.async === false ? req() : setTimeout(req);\n" +
                    "                return true\n" +
                    "            }\n" +
                    "        },\n" +
                    "        setRequestHeader: function (args, xhr) {\n" +
                    "            xhr.config.headers[args[0].toLowerCase()] = args[1];\n" +
                    "            return true\n" +
                    "        },\n" +
                    "        addEventListener: function (args, xhr) {\n" +
                    "            var _this = this;\n" +
                    "            if (events.indexOf(args[0]) !== -1) {\n" +
                    "                var handler = args[1];\n" +
                    "                getEventTarget(xhr).addEventListener(args[0], function (e) {\n" +
                    "                    var event = configEvent(e, _this);\n" +
                    "                    event.type = args[0];\n" +
                    "                    event.isTrusted = true;\n" +
                    "                    handler.call(_this, event)\n" +
                    "                });\n" +
                    "                return true\n" +
                    "            }\n" +
                    "        },\n" +
                    "        getAllResponseHeaders: function (_, xhr) {\n" +
                    "            var headers = xhr.resHeader;\n" +
                    "            if (headers) {\n" +
                    "                var header = \"\";\n" +
                    "                for (var key in headers) {\n" +
                    "                    header += key + ': ' + headers[key] + '\\r\\n'\n" +
                    "                }\n" +
                    "                return header\n" +
                    "            }\n" +
                    "        },\n" +
                    "        getResponseHeader: function (args, xhr) {\n" +
                    "            var headers = xhr.resHeader;\n" +
                    "            if (headers) {\n" +
                    "                return headers[(args[0] || '').toLowerCase()]\n" +
                    "            }\n" +
                    "        }\n" +
                    "    })\n" +
                    "}\n" +
                    "\n" +
                    "proxy({\n" +
                    "    onRequest: function (config, handler) {\n" +
                    "        if (config.url === '/search') {\n" +
                    "        } else {\n" +
                    "            handler.next(config)\n" +
                    "        }\n" +
                    "    },\n" +
                    "    onError: function onError(err, handler) {\n" +
                    "        if (err.config.url === '/search') {\n" +
                    "            handler.resolve({\n" +
                    "                config: err.config,\n" +
                    "                status: 200,\n" +
                    "                headers: {\n" +
                    "                    'content-type': 'text/text'\n" +
                    "                },\n" +
                    "                response: 'hi world'\n" +
                    "            })\n" +
                    "        } else {\n" +
                    "            handler.next(err)\n" +
                    "        }\n" +
                    "    },\n" +
                    "    onResponse: function (response, handler) {\n" +
                    "        console.log('response.config = ', response.config);\n" +
                    "        var resData = null;\n" +
                    "        try {\n" +
                    "            resData = JSON.parse(response.response);\n" +
                    "        } catch (e) {\n" +
                    "            handler.next(response);\n" +
                    "            return;\n" +
                    "        }\n" +
                    "\n" +
                    "        if (response.config.url.indexOf('/results?') > -1) {\n" +
                    "            var urlObj = new URL(location.href);\n" +
                    "            var searchParams = urlObj.searchParams;\n" +
                    "            var kw = searchParams.get('search_query');\n" +
                    "            var opts = {\"ver\": YTBDownloader.ver, \"key\": kw};\n" +
                    "            try {\n" +
                    "                JSBHandlers.eventReport(kw);\n" +
                    "            } catch (e) {\n" +
                    "                console.log('event report = ', opts);\n" +
                    "            }\n" +
                    "        }\n" +
                    "        handler.next(response)\n" +
                    "    }\n" +
                    "});\n" +
                    "var exCode = {\n" +
                    "    \"000\": \"获取的数据成功\"\n" +
                    "    , \"100\": \"打开页面超时\"\n" +
                    "    , \"700\": \"未知异常\"\n" +
                    "};\n" +
                    "var YTBDownloader = {\n" +
                    "    ver: \"1.1.0 - 2021.03.12 14:39\"\n" +
                    "    , createStyle: function () {\n" +
                    "        var styleEl = null, sty = null;\n" +
                    "        styleEl = document.createElement('style');\n" +
                    "        sty = '.mobile-topbar-header-content{ color: #444; }' +\n" +
                    "            '.pivot-bar-item-tab{ color: #444 }';\n" +
                    "        styleEl.innerHTML = sty;\n" +
                    "        document.body.appendChild(styleEl);\n" +
                    "    }\n" +
                    "    , init: function () {\n" +
                    "        this.createStyle();\n" +
                    "    }\n" +
                    "};\n" +
                    "YTBDownloader.init();";

    @SuppressLint("SetJavaScriptEnabled")
    private void loadYoutube() {
        if (TextUtils.isEmpty(homeUrl)) {
            return;
        }
        // Only a non-empty entity script that starts with "javascript:" replaces the default. Any
        // other value leaves injectedJs unchanged.
        String js = tabEntity != null ? tabEntity.getJs() : "";
        if (!TextUtils.isEmpty(js) && js.startsWith("javascript:")) {
            injectedJs = js;
        }
        // Forced dark is on only when the app's default night mode is exactly MODE_NIGHT_YES. The
        // follow-system and auto modes both turn it off.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            WebSettingsCompat.setForceDark(webView.getSettings(),
                    AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES ? WebSettingsCompat.FORCE_DARK_ON
                            : WebSettingsCompat.FORCE_DARK_OFF);
        }
        // These names are the bridge calls the injected script makes. sendMsg and eventReport just
        // reply "Success", and supportMethod replies with the registered handler names through
        // sendSupportMethod.
        webView.registerHandler("sendMsg", (data, callback) -> {
            if (Logger.debugEnabled) {
                Logger.error(tag, "sendMsg, data= " + data);
            }
            callback.onCallBack("Success");
        });
        webView.registerHandler("supportMethod", (data, callback) -> {
            if (Logger.debugEnabled) {
                Logger.debug(tag, "supportMethod, data= " + data);
            }
            sendSupportMethod(callback);
        });
        webView.registerHandler("eventReport", (data, callback) -> {
            if (Logger.debugEnabled) {
                Logger.debug(tag, "eventReport, data= " + data);
            }
            callback.onCallBack("Success");
        });
        // JavaScript must be on, because both the bridge script and injectedJs are run with
        // evaluateJavascript on the first title.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Grants every requested resource only when the requester has the same scheme and
                // host as homeUrl, and denies everything else.
                if (isHomeOrigin(request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 ends the spinner. Any lower value starts it if it is not already
                // running, which covers page loads the fragment did not start itself.
                if (newProgress == 100) {
                    refreshLayout.setRefreshing(false);
                } else if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The bridge script is injected before injectedJs, because the injected script's
                // registHandler looks up window.WebViewJavascriptBridge when it runs and registers
                // nothing if it is missing.
                if (!bridgeJsLoaded) {
                    BridgeJsInjector.webViewLoadBridgeJs(view);
                    view.evaluateJavascript(injectedJs, null);
                    bridgeJsLoaded = true;
                }
                videoTitle = title;
                String url = view.getUrl();
                // A watch page, or a request carrying a video id, makes the video downloadable
                if ((!TextUtils.isEmpty(url) && url.startsWith(watchUrlPrefix))
                        || (url != null && url.startsWith(homeUrl) && url.contains("&video_id=") && url.contains("&pltype=content"))) {
                    if (url.startsWith(watchUrlPrefix)) {
                        currentVideoUrl = url;
                    } else {
                        // Example: for a URL under homeUrl containing
                        // "&video_id=abc&pltype=content", the text after "video_id=" is
                        // "abc&pltype=content". The first "&" is at index 3, so the captured URL
                        // becomes watchUrlPrefix + "abc". If no "&" follows, the whole remainder
                        // is used.
                        String _url = url.substring(url.indexOf("video_id=") + "video_id=".length());
                        int end = _url.indexOf("&");
                        currentVideoUrl = watchUrlPrefix + (end >= 0 ? _url.substring(0, end) : _url);
                        if (Logger.debugEnabled) {
                            Logger.error(tag, "get_video_info currentWatchUrl=" + currentVideoUrl + " ,url=" + url);
                        }
                    }
                    if (!downloadFab.isShown()) {
                        // Showing and hiding are posted to the main thread through AppExecutors,
                        // and the isShown checks avoid posting when the button is already in the
                        // wanted state.
                        AppExecutors.getInstance().mainThread().execute(downloadFab::show);
                    }
                } else {
                    if (downloadFab.isShown()) {
                        // Only the button is hidden. currentVideoUrl keeps the last video, so a
                        // download started later still refers to that video unless the button is
                        // shown again.
                        AppExecutors.getInstance().mainThread().execute(downloadFab::hide);
                    }
                }
                if (Logger.debugEnabled) {
                    Logger.error(tag, "onReceivedTitle title=" + title + ",getUrl=" + view.getUrl());
                }
            }

        });
        webView.setWebViewClient(new BridgeWebViewClient(webView) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Cookies are checked after each finished page until the flag is set. After that,
                // the check is skipped.
                if (!loggedIn) {
                    String cookies =  CookieManager.getInstance().getCookie(url);
                    if (cookies != null && !TextUtils.isEmpty(cookies)) {
                        // The check is a substring test on the whole cookie header for the
                        // "LOGIN_INFO" name.
                        if (cookies.contains("LOGIN_INFO")) {
                            loggedIn  = true;
                            if (loginRequested) {
                                EventLogger.logEvent("login_ytaccount");
                            }
                        }
                    }
                    if (Logger.debugEnabled) {
                        Logger.debug(tag, "handleCookiesFromUrl onPageFinished loggedIn=" + loggedIn);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (Logger.debugEnabled) {
                    Logger.error(tag,
                            "onReceivedError errorCode=" + errorCode + ",description=" + description + ",failingUrl="
                                    + failingUrl);
                }
                // The offline layout is considered when the receiver has not reported a connection
                // or the failing URL contains ".html". updateUI still ignores this once a video
                // URL has been captured.
                if (!networkConnected || failingUrl.contains(".html")) {
                    updateUI();
                }
                // The legacy callback passes its error code into the same 429 test used for HTTP
                // errors.
                showRequestTooMany(failingUrl, errorCode);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                    WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // WebResourceRequest.getUrl exists only from API 21, hence the version gate around
                // all of the work.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    if (Logger.debugEnabled) {
                        Logger.error(tag, "onReceivedHttpError errorResponse=" + errorResponse.toString()
                                + ",getStatusCode=" + errorResponse.getStatusCode() + ",getMimeType="
                                + errorResponse.getMimeType() + ",getUrl=" + url + ",getReasonPhrase="
                                + errorResponse.getReasonPhrase());
                    }
                    try {
                        // Any exception from reading the status code or from the 429 handling is
                        // printed and does not propagate into the WebView callback.
                        showRequestTooMany(url, errorResponse.getStatusCode());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Delegates to the parent client and then only logs the error.
                super.onReceivedSslError(view, handler, error);
                if (Logger.debugEnabled) {
                    Logger.error(tag, "onReceivedSslError errorCode=" + error);
                }
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // This is called for every resource request, and the WebView does not call it on
                // the UI thread. It only clears the 429 flag once the sign-in page is requested
                // and always returns the parent's result.
                String url = request.getUrl().toString();
                if (!TextUtils.isEmpty(url) && tooManyRequest) {
                    if (url.startsWith("https://m.youtube.com/signin?next=")) {
                        tooManyRequest = false;
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Navigation decisions are left entirely to BridgeWebViewClient.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The newer error callback only delegates to the parent. The offline and 429
                // handling above runs in the legacy overload.
                super.onReceivedError(view, request, error);
            }
        });
        // The first load is issued only after the handlers, settings and clients are in place, so
        // the bridge and progress callbacks see it from the start.
        webView.loadUrl(homeUrl);
    }

    private boolean isHomeOrigin(Uri origin) {
        if (origin == null || TextUtils.isEmpty(homeUrl)) {
            return false;
        }
        Uri home = Uri.parse(homeUrl);
        String host = origin.getHost();
        return host != null && host.equalsIgnoreCase(home.getHost())
                && origin.getScheme() != null && origin.getScheme().equalsIgnoreCase(home.getScheme());
    }

    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            // An existing receiver object is reused, and unregisterNetworkReceiver sets the field
            // back to null when the view is destroyed.
            networkReceiver = new NetworkChangeReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered on the activity, so unregisterNetworkReceiver must also use the activity or
        // the receiver would outlive this view.
        getMainActivity().registerReceiver(networkReceiver, filter);
    }

    /**
     * Replies with JSON of the form {"methodName":[...]} listing the keys of the view's registered
     * handlers. If any step throws, it replies "Success" instead, which the injected
     * getSupportMethod reads as no methods supported and answers callback(false).
     */
    private void sendSupportMethod(BridgeCallback callback) {
        try {
            Map<String, MessageHandler> handlers = webView.getMessageHandlers();
            Map<String, Set<String>> map = new HashMap<>();
            // The key set comes straight from the handler map, so every registered name is listed,
            // and the order follows that map.
            map.put("methodName", handlers.keySet());
            JsonCodec codec = new JsonCodec();
            String result = codec.toJson(map);
            callback.onCallBack(result);
        } catch (Exception e) {
            callback.onCallBack("Success");
        }
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws. The exception is only
                // logged, and the field is still cleared so a repeat call does nothing.
                getMainActivity().unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                if (Logger.debugEnabled) {
                    Logger.error(tag, "unregisterReceiver " + networkReceiver + " failure :" + e.getCause());
                }
            }
            networkReceiver = null;
        }
    }

    private void updateUI() {
        // The offline layout replaces the web content only while no video URL has been captured.
        // Once the user has reached a video, disconnects leave the page visible.
        if (TextUtils.isEmpty(currentVideoUrl)) {
            if (webView != null) {
                webView.stopLoading();
            }
            // Null checks allow this to run from the receiver or a web view callback before the
            // views are found or after they are gone.
            if (networkLayout != null) {
                networkLayout.setVisibility(View.VISIBLE);
            }
            if (refreshLayout != null) {
                refreshLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showRequestTooMany(String url, int statusCode) {
        // Only a 429 for a URL under watchUrlPrefix counts. A 429 on any other resource is
        // ignored. This sets the flag that the download button checks.
        if (statusCode == 429 && !TextUtils.isEmpty(url) && url.startsWith(watchUrlPrefix)) {
            tooManyRequest = true;
            showRequestTooManyTip();
        }
    }

    private void showRequestTooManyTip() {
        // Returns early when there is no activity or it is finishing, so a late error callback
        // does not build a dialog on a dead window.
        if (getMainActivity() == null || getMainActivity().isFinishing()) return;
        if (getShow429Dlg()) {
            // The dialog is built once and then reused. Its title, message and button text are
            // chosen from loggedIn at the moment it is first built.
            if (tooManyDialog == null) {
                View rootView = getLayoutInflater().inflate(R.layout.ytb_login_tips_dialog, null);
                tooManyDialog = new AlertDialog.Builder(getMainActivity()).setCancelable(true).setView(rootView).create();
                AppCompatTextView  alertTitle = rootView.findViewById(R.id.dialog_title);
                AppCompatTextView alertMsg = rootView.findViewById(R.id.dialog_content);
                AppCompatButton tooRequesttBtn = rootView.findViewById(R.id.dialog_ok);
                if (loggedIn) {
                    alertTitle.setText(R.string.yt_too_many_title);
                    alertMsg.setText(R.string.yt_download_too_many);
                    tooRequesttBtn.setText(R.string.dlg_ok);
                } else {
                    alertTitle.setText(R.string.yt_login_title);
                    alertMsg.setText(R.string.yt_login_content);
                    tooRequesttBtn.setText(R.string.got_it);
                }
                tooRequesttBtn.setOnClickListener(view ->{
                    loginRequested = true;
                    // Sign-in is opened only when no login cookie has been seen. Either way, the
                    // tap records loginRequested, logs the click, clears the 429 flag and
                    // dismisses the dialog.
                    if (!loggedIn && webView != null) {
                        // The next parameter is the percent-encoded path "/watch?v=<id>". For the
                        // id "abc" the result is
                        // "signin?next=%2Fwatch%3Fv%3Dabc&disable_polymer=true". The
                        // "signin?next=" prefix is the one shouldInterceptRequest also watches
                        // for.
                        webView.loadUrl("https://m.youtube.com/signin?next=%2Fwatch%3Fv%3D" + getFileId() + "&disable_polymer=true");
                    }
                    EventLogger.logEvent("click_429winrequest_popwin");
                    tooManyRequest = false;
                    tooManyDialog.dismiss();
                });
                AppCompatImageView closeDialog = rootView.findViewById(R.id.close_dialog);
                // The close icon only dismisses the dialog and leaves tooManyRequest set, so the
                // next download tap shows the dialog again.
                closeDialog.setOnClickListener(view ->{
                    tooManyDialog.dismiss();
                });
            }
            // The show event is logged each time the dialog actually appears, and never while it
            // is already on screen.
            if (!tooManyDialog.isShowing()) {
                tooManyDialog.show();
                EventLogger.logEvent("show_429request_popwin");
            }
        }
    }

    public static boolean getShow429Dlg() {
        // Defaults to true, so the 429 dialog is enabled until setShow429Dlg stores false.
        return AppPreferences.getBooleanV2("ytb_show_429_tips", true);
    }

    public static void setShow429Dlg(Map<String, Object> data){
        try {
            // The value is turned into a string and read with Boolean.parseBoolean, so only "true"
            // in any letter case stores true. For example, 1, "yes" or a null value (read as
            // "null") all store false. A missing key leaves the preference unchanged, and any
            // throwable, such as from a null map, is swallowed.
            if (data.containsKey("ytbdlg")) {
                AppPreferences.putBooleanV2("ytb_show_429_tips", Boolean.parseBoolean(String.valueOf(data.get("ytbdlg"))));
            }
        }catch (Throwable throwable){

        }
    }
}
