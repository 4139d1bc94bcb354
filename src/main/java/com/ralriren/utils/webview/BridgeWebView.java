package com.ralriren.utils.webview;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

import app.bridge.webview.BridgeCallback;
import app.bridge.webview.BridgeMessage;
import app.bridge.webview.BridgeWebViewClient;
import app.bridge.webview.DefaultMessageHandler;
import app.bridge.webview.MessageHandler;
import app.util.AppExecutors;
import app.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView that talks to its page through assets/bridge.js. The page calls a handler registered
 * here by queueing a message and navigating to "musix://__QUEUE_MESSAGE__/"; BridgeWebViewClient
 * then calls flushMessageQueue, which asks the page for its queue, and the page answers with
 * "musix://return/_fetchQueue/" + the queue as JSON (handlerReturnData). The app calls a page
 * handler with callHandler; its message goes in through
 * WebViewJavascriptBridge._handleMessageFromNative, and the page's reply comes back in the queue
 * with the call's id as responseId.
 */
public class BridgeWebView extends WebView {
    public static final String RETURN_DATA = "musix://return/";
    public static final String FETCH_QUEUE = "_fetchQueue";
    public static final String JS_FETCH_QUEUE = "WebViewJavascriptBridge._fetchQueue();";
    public static final String JS_HANDLE_MESSAGE = "WebViewJavascriptBridge._handleMessageFromNative(%s);";

    public final Map<String, BridgeCallback> responseCallbacks = new HashMap<>();
    public final Map<String, MessageHandler> messageHandlers = new HashMap<>();
    public MessageHandler defaultHandler = new DefaultMessageHandler();
    /**
     * Messages sent before the first page has finished loading (and so before bridge.js runs);
     * BridgeWebViewClient dispatches them and sets this to null.
     */
    public List<BridgeMessage> startupMessage = new ArrayList<>();
    public long uniqueId = 0;
    /**
     * A tab's script ("javascript:..."), run on every page this view finishes loading; null for
     * none.
     */
    public String pageScript;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this) {
            @Override
            public void onPageFinished(WebView view, String url) {
                // bridge.js and the startup messages first: the script calls the bridge.
                super.onPageFinished(view, url);
                if (pageScript != null) {
                    view.evaluateJavascript(pageScript, null);
                }
            }
        });
    }

    public List<BridgeMessage> getStartupMessage() {
        return startupMessage;
    }

    public void setStartupMessage(List<BridgeMessage> startupMessage) {
        this.startupMessage = startupMessage;
    }

    public Map<String, MessageHandler> getMessageHandlers() {
        return messageHandlers;
    }

    public void registerHandler(String handlerName, MessageHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the page's handler handlerName with data; callback, if given, gets the page's reply.
     */
    public void callHandler(String handlerName, String data, BridgeCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AppExecutors.getInstance().mainThread().execute(() -> callHandler(handlerName, data, callback));
            return;
        }
        BridgeMessage message = new BridgeMessage();
        message.setHandlerName(handlerName);
        message.setData(data);
        if (callback != null) {
            String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
            responseCallbacks.put(callbackId, callback);
            message.setCallbackId(callbackId);
        }
        queueMessage(message);
    }

    private void queueMessage(BridgeMessage message) {
        if (startupMessage != null) {
            startupMessage.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    /**
     * Hands one message to the page, on the main thread as WebView calls must be.
     */
    public void dispatchMessage(BridgeMessage message) {
        String command = String.format(JS_HANDLE_MESSAGE, JSONObject.quote(message.toJson()));
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(command, null);
        } else {
            AppExecutors.getInstance().mainThread().execute(() -> evaluateJavascript(command, null));
        }
    }

    /**
     * A "musix://return/NAME/DATA" URL (already URL-decoded): DATA goes to the callback waiting
     * under NAME, once.
     */
    public void handlerReturnData(String url) {
        String rest = url.substring(RETURN_DATA.length());
        int slash = rest.indexOf('/');
        String functionName = slash < 0 ? rest : rest.substring(0, slash);
        String data = slash < 0 ? "" : rest.substring(slash + 1);
        BridgeCallback callback = responseCallbacks.remove(functionName);
        if (callback != null) {
            callback.onCallBack(data);
        }
    }

    /**
     * Asks the page for its queued messages and handles each: a reply goes to the callback of the
     * app's call; a call goes to its registered handler (the default handler when it names none
     * or an unknown one), whose answer is sent back to the page when the page asked for one.
     */
    public void flushMessageQueue() {
        responseCallbacks.put(FETCH_QUEUE, data -> {
            for (BridgeMessage message : BridgeMessage.toArrayList(data)) {
                String responseId = message.getResponseId();
                if (!TextUtils.isEmpty(responseId)) {
                    BridgeCallback callback = responseCallbacks.remove(responseId);
                    if (callback != null) {
                        callback.onCallBack(message.getResponseData());
                    }
                    continue;
                }
                String callbackId = message.getCallbackId();
                BridgeCallback responseFunction = TextUtils.isEmpty(callbackId) ? responseData -> {
                } : responseData -> {
                    BridgeMessage response = new BridgeMessage();
                    response.setResponseId(callbackId);
                    response.setResponseData(responseData);
                    queueMessage(response);
                };
                MessageHandler handler = messageHandlers.get(message.getHandlerName());
                if (handler == null) {
                    handler = defaultHandler;
                }
                if (Logger.debugEnabled) {
                    Logger.debug("BridgeWebView", "message from page: handler=" + message.getHandlerName() + ",data=" + message.getData());
                }
                handler.handler(message.getData(), responseFunction);
            }
        });
        evaluateJavascript(JS_FETCH_QUEUE, null);
    }
}
