/*
 * Receives a bridge message's data and may answer through the callback.
 */
package app.bridge.webview;

public interface MessageHandler {

    void handler(String data, BridgeCallback callback);
}
