package app.bridge.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.ralriren.utils.webview.BridgeWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The bridge as a page running bridge.js drives it (Robolectric's WebView runs no script): the
 * app's call waits for the first page, goes in after bridge.js; the page's queue comes back
 * through the musix:// URLs BridgeWebViewClient reads, with the reply to the app's call and a call
 * of the page, whose answer goes back in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BridgeWebViewClientTest {

    @Test
    public void callsAndRepliesCrossTheBridgeBothWays() throws Exception {
        BridgeWebView view = new BridgeWebView(RuntimeEnvironment.getApplication());
        BridgeWebViewClient client = (BridgeWebViewClient) shadowOf(view).getWebViewClient();
        List<String> got = new ArrayList<>();
        view.registerHandler("searchResult", (data, callback) -> {
            got.add(data);
            callback.onCallBack("Success");
        });
        view.callHandler("nextPage", "lofi", got::add);

        client.onPageFinished(view, "https://m.youtube.com/results?search_query=lofi");
        assertTrue(BridgeJsInjector.bridgeJs.contains("window.WebViewJavascriptBridge = {"));
        String sent = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(sent, sent.startsWith("WebViewJavascriptBridge._handleMessageFromNative("));
        JSONObject call = new JSONObject(new JSONObject("{\"m\":" + sent.substring(sent.indexOf('(') + 1, sent.lastIndexOf(')')) + "}").getString("m"));
        assertEquals("nextPage", call.getString("handlerName"));
        assertEquals("lofi", call.getString("data"));

        assertTrue(client.shouldOverrideUrlLoading(view, "musix://__QUEUE_MESSAGE__/"));
        assertEquals(BridgeWebView.JS_FETCH_QUEUE, shadowOf(view).getLastEvaluatedJavascript());
        String queue = "[{\"responseId\":\"" + call.getString("callbackId") + "\",\"responseData\":\"page 2 asked\"},"
                + "{\"handlerName\":\"searchResult\",\"data\":{\"param\":{\"page\":2}},\"callbackId\":\"cb_7_1\"}]";
        assertTrue(client.shouldOverrideUrlLoading(view, "musix://return/_fetchQueue/" + Uri.encode(queue)));

        assertEquals("page 2 asked", got.get(0));
        assertEquals(2, new JSONObject(got.get(1)).getJSONObject("param").getInt("page"));
        String answer = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\\\"responseId\\\":\\\"cb_7_1\\\"") && answer.contains("Success"));
    }

    @Test
    public void httpLinkWithALonePercentSignStillLoads() {
        BridgeWebView view = new BridgeWebView(RuntimeEnvironment.getApplication());
        BridgeWebViewClient client = (BridgeWebViewClient) shadowOf(view).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(view, "https://m.youtube.com/results?search_query=100%"));
    }
}
