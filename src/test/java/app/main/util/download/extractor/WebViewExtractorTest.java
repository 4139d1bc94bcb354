package app.main.util.download.extractor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import backend.StandInServer;

import com.ralriren.api.BackendSetting;
import com.ralriren.dao.AppDatabase;
import com.ralriren.dao.NetApiDatabase;
import com.ralriren.dao.entity.TabEntity;
import com.ralriren.service.WebDownloadService;
import com.ralriren.utils.webview.BridgeWebView;

import app.bridge.webview.BridgeWebViewClient;
import app.core.util.download.youtube.YoutubeDownloader;
import app.database.FastDownloaderDatabaseHelper;
import app.download.HttpClientManager;
import app.download.fast.WebDownloadManager;
import app.media.DownloadStarter;
import app.media.FileStorage;
import app.music.repository.TabDataRepository;
import app.prefs.AppPreferences;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.MainLooperWait;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.schabi.newpipe.extractor.NewPipe;

/**
 * A YouTube download task: its watch page's streams are extracted (by NewPipe from the backend
 * stand-in's YouTube path, or with use_self_ext on by the YouTube3 tab's script in the hidden web
 * view, answered here as the page would) and the default audio stream is downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewExtractorTest {

    private Application app;
    private StandInServer standIn;
    private ServiceController<WebDownloadService> service;
    private final List<Intent> successes = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        standIn = StandInServer.start();
        System.setProperty(BackendSetting.PROPERTY, standIn.url());
        WebDownloadManager.instance = null;
        FastDownloaderDatabaseHelper.instance = null;
        HttpClientManager.httpClient = null;
        AppDatabase.instance = null;
        NetApiDatabase.instance = null;
        TabDataRepository.instance = null;
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        AppContext.initContext(app);
        FileStorage.getInstance().init();
        NewPipe.init(YoutubeDownloader.init(null));
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                successes.add(intent);
            }
        }, new IntentFilter("com.mx.indownload.STATE_SUCCESS"));
    }

    @After
    public void tearDown() {
        System.clearProperty(BackendSetting.PROPERTY);
        standIn.stop();
    }

    @Test
    public void youtubeTaskDownloadsTheStreamExtractedFromItsWatchPage() throws Exception {
        start("https://m.youtube.com/watch?v=abc123&list=PL7", "abc123");
        String streamUrl = awaitSuccess("abc123").getStringExtra("url");
        assertTrue(streamUrl, streamUrl.startsWith(standIn.url() + "/files/yt/abc123/a/"));
        try (InputStream in = new URL(streamUrl).openStream()) {
            File saved = new File(FileStorage.getInstance().getSavePathByCategory("audio"), "abc123.m4a");
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }

        AppPreferences.putBooleanV2("use_self_ext", true);
        TabEntity extractor = new TabEntity();
        extractor.setTitle("YouTube3");
        extractor.setType(2);
        extractor.setJs("javascript:window.extScript={site:'x_youtube_down'};");
        AppExecutors.getInstance().diskIo().submit(() -> NetApiDatabase.getInstance(app).tabDao().add(extractor)).get();
        String watchUrl = "https://m.youtube.com/watch?v=xyz789";
        start(watchUrl, "xyz789");
        MainLooperWait.until(() -> WebViewExtractor.webView != null && watchUrl.equals(shadowOf(WebViewExtractor.webView).getLastLoadedUrl()));
        BridgeWebView page = WebViewExtractor.webView;
        BridgeWebViewClient client = (BridgeWebViewClient) shadowOf(page).getWebViewClient();
        client.onPageFinished(page, watchUrl);
        assertEquals(extractor.getJs(), shadowOf(page).getLastEvaluatedJavascript());
        String reported = standIn.url() + "/files/yt/xyz789/a/3072.bin";
        String formats = "[{\"handlerName\":\"processVideo\",\"data\":{\"param\":{\"title\":\"Other\",\"formats\":["
                + "{\"url\":\"" + standIn.url() + "/files/yt/xyz789/v/9000.bin\",\"mimeType\":\"video/mp4\"},"
                + "{\"url\":\"" + reported + "\",\"mimeType\":\"audio/mp4; codecs=\\\"mp4a.40.2\\\"\"}]}}}]";
        client.shouldOverrideUrlLoading(page, "musix://__QUEUE_MESSAGE__/");
        client.shouldOverrideUrlLoading(page, "musix://return/_fetchQueue/" + Uri.encode(formats));
        assertEquals(reported, awaitSuccess("xyz789").getStringExtra("url"));
    }

    /** As the YouTube page's download button does. */
    private void start(String watchUrl, String fileId) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DownloadStarter(activity).startYTBDownload(watchUrl, fileId + ".m4a", 12, fileId, "", "ytb_web");
        Intent intent = shadowOf(app).getNextStartedService();
        if (service == null) {
            service = Robolectric.buildService(WebDownloadService.class, intent).create();
        }
        service.withIntent(intent).startCommand(0, 1);
    }

    private Intent awaitSuccess(String fileId) throws InterruptedException {
        Intent[] found = new Intent[1];
        MainLooperWait.until(() -> {
            for (Intent intent : successes) {
                if (fileId.equals(intent.getStringExtra("uniquekey"))) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
