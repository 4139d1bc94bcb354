/*
 * Callback through which a bridge message handler returns its response string.
 */
package app.bridge.webview;

public interface BridgeCallback {

    void onCallBack(String data);
}
