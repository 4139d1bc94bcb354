// The page side of the app's JS bridge (com.ralriren.utils.webview.BridgeWebView), injected by
// app.bridge.webview.BridgeJsInjector. It defines window.WebViewJavascriptBridge once per page:
// registerHandler(name, fn(data, responseCallback)) for the app's calls, callHandler(name, data,
// responseCallback) for the page's calls. A page call is queued and announced by navigating a
// hidden frame to musix://__QUEUE_MESSAGE__/; the app then runs _fetchQueue(), which hands the
// queue over as musix://return/_fetchQueue/<JSON, URI-encoded>. The app's calls and replies come
// in through _handleMessageFromNative(JSON text).
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var SCHEME = 'musix://';
    var messagingIframe;
    var sendMessageQueue = [];
    var messageHandlers = {};
    var responseCallbacks = {};
    var uniqueId = 1;

    function registerHandler(handlerName, handler) {
        messageHandlers[handlerName] = handler;
    }

    function callHandler(handlerName, data, responseCallback) {
        doSend({handlerName: handlerName, data: data}, responseCallback);
    }

    function doSend(message, responseCallback) {
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        sendMessageQueue.push(message);
        messagingIframe.src = SCHEME + '__QUEUE_MESSAGE__/';
    }

    function fetchQueue() {
        var messageQueueString = JSON.stringify(sendMessageQueue);
        sendMessageQueue = [];
        messagingIframe.src = SCHEME + 'return/_fetchQueue/' + encodeURIComponent(messageQueueString);
    }

    function handleMessageFromNative(messageJSON) {
        var message = JSON.parse(messageJSON);
        if (message.responseId) {
            var callback = responseCallbacks[message.responseId];
            if (callback) {
                delete responseCallbacks[message.responseId];
                callback(message.responseData);
            }
            return;
        }
        var responseCallback = function () {
        };
        if (message.callbackId) {
            var callbackResponseId = message.callbackId;
            responseCallback = function (responseData) {
                doSend({responseId: callbackResponseId, responseData: responseData});
            };
        }
        var handler = messageHandlers[message.handlerName];
        if (handler) {
            try {
                handler(message.data, responseCallback);
            } catch (e) {
                console.log('WebViewJavascriptBridge: handler ' + message.handlerName + ' threw', e);
            }
        }
    }

    messagingIframe = document.createElement('iframe');
    messagingIframe.style.display = 'none';
    document.documentElement.appendChild(messagingIframe);

    var bridge = window.WebViewJavascriptBridge = {
        registerHandler: registerHandler,
        callHandler: callHandler,
        _fetchQueue: fetchQueue,
        _handleMessageFromNative: handleMessageFromNative
    };
    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = bridge;
    document.dispatchEvent(readyEvent);
})();
