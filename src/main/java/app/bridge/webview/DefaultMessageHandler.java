/*
 * Fallback handler that ignores the data and answers any non-null callback with a fixed string.
 */
package app.bridge.webview;

public class DefaultMessageHandler implements MessageHandler {
    @Override
    public void handler(String data, BridgeCallback callback) {
        if (callback != null)
            callback.onCallBack("DefaultHandler response data");
    }
}
