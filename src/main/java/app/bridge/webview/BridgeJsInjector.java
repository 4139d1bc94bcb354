package app.bridge.webview;

import android.webkit.WebView;

import app.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Runs the page side of the bridge (assets/bridge.js) in a WebView's current page. The script
 * defines window.WebViewJavascriptBridge once per document, so running it again does nothing.
 */
public class BridgeJsInjector {
    public static final String BRIDGE_JS = "bridge.js";
    public static String bridgeJs;

    public static void webViewLoadBridgeJs(WebView view) {
        String js = getBridgeJs(view);
        if (js != null) {
            view.evaluateJavascript(js, null);
        }
    }

    /**
     * Read from the assets once and kept.
     */
    private static synchronized String getBridgeJs(WebView view) {
        if (bridgeJs == null) {
            try (InputStream in = view.getContext().getAssets().open(BRIDGE_JS)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                bridgeJs = new String(out.toByteArray(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                if (Logger.debugEnabled) {
                    Logger.error("BridgeJsInjector", "read " + BRIDGE_JS + " failure: " + e);
                }
            }
        }
        return bridgeJs;
    }
}
