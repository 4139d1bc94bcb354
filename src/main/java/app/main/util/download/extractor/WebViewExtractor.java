package app.main.util.download.extractor;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.ralriren.dao.NetApiDatabase;
import com.ralriren.dao.entity.TabEntity;
import com.ralriren.utils.webview.BridgeWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.JsExtractErrorEvent;
import app.analytics.LogEventPoster;
import app.analytics.SongLinkEvent;
import app.music.repository.TabDataRepository;
import app.prefs.AppPreferences;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

/**
 * Finds the streams of a YouTube watch page, for online play and for YouTube downloads. With the
 * setting use_self_ext on (the server's tab list holds "YouTube3") the tab's extractor script runs
 * on the page in a hidden BridgeWebView and reports the page's formats through the bridge handler
 * "processVideo" ({"param":{"title","formats":[{"url","mimeType"}]}}) or a failure through
 * "processException"; otherwise NewPipe's stream extraction runs on the calling thread. The result
 * comes back through the callback of the kind asked for (audio or video), with the index of the
 * extractor that found it: 0 NewPipe, 1 the tab's script.
 */
public abstract class WebViewExtractor {
    public static final String TAG = "WebViewExtractor";
    public static final int INDEX_NEW_PIPE = 0;
    public static final int INDEX_SELF_JS = 1;

    /**
     * File id of the download task extracted last; WebDownloadManager.cancelTask destroys the
     * hidden web view when that task is cancelled.
     */
    public static volatile String currentFileId;
    /**
     * The hidden web view of the script extractor; one extraction at a time runs in it.
     */
    public static BridgeWebView webView;

    public abstract void onExtractionAudioListFormats(List<AudioStream> audioStreams, String title, String url, int index);

    public abstract void onExtractionVideoListFormats(List<VideoStream> videoStreams, String title, String url, int index);

    public abstract void onExtractionError(Throwable throwable, String url);

    public static boolean useSelfJsExtractor() {
        return AppPreferences.getBooleanV2("use_self_ext", false);
    }

    /**
     * Stops and drops the hidden web view, on the main thread.
     */
    public static void destroyWebView() {
        BridgeWebView view = webView;
        webView = null;
        if (view == null) {
            return;
        }
        Runnable destroy = () -> {
            view.stopLoading();
            view.destroy();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            destroy.run();
        } else {
            AppExecutors.getInstance().mainThread().execute(destroy);
        }
    }

    /**
     * Call off the main thread: the tab's script is read from the database, and NewPipe's
     * extraction runs here. forDownload marks fileId as the download task being extracted;
     * forPlay names the source of the link event ("play" or "download").
     */
    public void extract(String url, boolean forDownload, String fileId, boolean forPlay, boolean isVideo, String from) {
        if (forDownload) {
            currentFileId = fileId;
        }
        String source = forPlay ? "play" : "download";
        if (useSelfJsExtractor()) {
            TabEntity tab = TabDataRepository.getInstance(NetApiDatabase.getInstance(AppContext.getInstance())).getYTSelfExtractorTabData();
            // A tab whose script has not been downloaded yet leaves the work to NewPipe.
            if (tab != null && !TextUtils.isEmpty(tab.getJs()) && tab.getJs().startsWith("javascript:")) {
                AppExecutors.getInstance().mainThread().execute(() ->
                        extractInWebView(url, tab.getJs(), fileId, isVideo, from, source));
                return;
            }
        }
        StreamInfo info;
        try {
            info = StreamInfo.getInfo(NewPipe.getService(0), url);
        } catch (Exception e) {
            if (Logger.debugEnabled) {
                Logger.error(TAG, "extract " + url + " failure: " + e);
            }
            sendLinkEvent(url, fileId, e, from, INDEX_NEW_PIPE, source, isVideo);
            onExtractionError(e, url);
            return;
        }
        sendLinkEvent(url, fileId, null, from, INDEX_NEW_PIPE, source, isVideo);
        deliver(info.getName(), info.getAudioStreams(), info.getVideoStreams(), url, INDEX_NEW_PIPE, isVideo);
    }

    private void extractInWebView(String url, String js, String fileId, boolean isVideo, String from, String source) {
        destroyWebView();
        BridgeWebView view = new BridgeWebView(AppContext.getInstance());
        webView = view;
        view.registerHandler("processVideo", (data, callback) -> {
            if (webView != view) {
                return;
            }
            destroyWebView();
            String title;
            List<AudioStream> audioStreams = new ArrayList<>();
            List<VideoStream> videoStreams = new ArrayList<>();
            try {
                JSONObject param = new JSONObject(data).getJSONObject("param");
                title = param.optString("title");
                JSONArray formats = param.getJSONArray("formats");
                for (int i = 0; i < formats.length(); i++) {
                    String mimeType = formats.getJSONObject(i).getString("mimeType");
                    String streamUrl = formats.getJSONObject(i).getString("url");
                    MediaFormat format = MediaFormat.getFromMimeType(mimeType.split(";")[0].trim());
                    if (format == null) {
                        continue;
                    }
                    if (mimeType.startsWith("audio/")) {
                        audioStreams.add(new AudioStream(streamUrl, format));
                    } else {
                        videoStreams.add(new VideoStream(streamUrl, format));
                    }
                }
            } catch (JSONException e) {
                sendLinkEvent(url, fileId, e, from, INDEX_SELF_JS, source, isVideo);
                onExtractionError(e, url);
                return;
            }
            sendLinkEvent(url, fileId, null, from, INDEX_SELF_JS, source, isVideo);
            deliver(title, audioStreams, videoStreams, url, INDEX_SELF_JS, isVideo);
        });
        view.registerHandler("processException", (data, callback) -> {
            if (webView != view) {
                return;
            }
            destroyWebView();
            LogEventPoster.sendEvent(new JsExtractErrorEvent(Uri.parse(url).getQueryParameter("v"), url, data, "700", "extractor"));
            onExtractionError(new ExtractionException("extractor script: " + data), url);
        });
        view.pageScript = js;
        view.loadUrl(url);
    }

    private void deliver(String title, List<AudioStream> audioStreams, List<VideoStream> videoStreams, String url, int index, boolean isVideo) {
        if (isVideo) {
            onExtractionVideoListFormats(videoStreams, title, url, index);
        } else {
            onExtractionAudioListFormats(audioStreams, title, url, index);
        }
    }

    private static void sendLinkEvent(String url, String fileId, Throwable error, String from, int index, String source, boolean isVideo) {
        LogEventPoster.sendEvent(new SongLinkEvent(Uri.parse(url).getQueryParameter("v"), fileId, error, from,
                index == INDEX_SELF_JS ? 9 : 7, source, isVideo ? 1 : 0));
    }
}
