package app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import backend.StandInServer;

import com.mx.in.R;
import com.ralriren.api.BackendSetting;
import com.ralriren.dao.AppDatabase;
import com.ralriren.dao.entity.DownloadHistoryEntity;
import com.ralriren.service.WebDownloadService;
import com.ralriren.utils.download.WebDownloadInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import app.database.DownloadTaskDao;
import app.database.FastDownloaderDatabaseHelper;
import app.download.HttpClientManager;
import app.download.fast.WebDownloadManager;
import app.download.model.DownloadTask;
import app.download.history.DownloadHistoryRepository;
import app.prefs.AppPreferences;
import app.util.AppContext;
import app.util.AppExecutors;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Downloads as a tap starts them: DownloadStarter hands the task to WebDownloadService, whose
 * manager runs it through the chunk engine against a loopback server; the file lands in the music
 * folder and the app hears of it through the com.mx.indownload broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadStarterTest {
    private static final int SIZE = 600_000;

    private Application app;
    private StandInServer standIn;
    private HttpServer slow;
    private final CountDownLatch pauseGate = new CountDownLatch(1);
    private final CountDownLatch cancelGate = new CountDownLatch(1);
    private ServiceController<WebDownloadService> service;
    private final byte[] slowBytes = new byte[SIZE];
    private final List<Intent> broadcasts = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        standIn = StandInServer.start();
        System.setProperty(BackendSetting.PROPERTY, standIn.url());
        startSlowServer();
        // A fresh app per test: the download singletons are dropped so they bind to it.
        WebDownloadManager.instance = null;
        FastDownloaderDatabaseHelper.instance = null;
        HttpClientManager.httpClient = null;
        AppDatabase.instance = null;
        DownloadHistoryRepository.instance = null;
        app = RuntimeEnvironment.getApplication();
        // A device where the app keeps legacy storage: saved files go to <root>/MusiX/audio.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        AppContext.initContext(app);
        FileStorage.getInstance().init();
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"STATE_START", "STATE_SUCCESS", "STATE_FAILURE", "STATE_PAUSE", "STATE_CANCEL", "NO_SPACE", "PROGRESS_CHANGE"}) {
            filter.addAction("com.mx.indownload." + action);
        }
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
    }

    @After
    public void tearDown() {
        pauseGate.countDown();
        cancelGate.countDown();
        slow.stop(0);
        System.clearProperty(BackendSetting.PROPERTY);
        standIn.stop();
    }

    @Test
    public void fileArrivesWholeWithOrWithoutRangeWithHistoryRowAndSuccessBroadcast() throws Exception {
        // The chunk engine against a server with and without Range, the Range client (a stream
        // of the third-party extractor) against one without, and an HLS playlist.
        String[] urls = {standIn.url() + "/files/" + SIZE + ".bin", standIn.url() + "/files-norange/" + SIZE + ".bin",
                standIn.url() + "/files-norange/" + SIZE + ".bin", slowUrl("/hls/list.m3u8")};
        for (int i = 0; i < urls.length; i++) {
            String url = urls[i];
            String name = "song" + i + ".m4a";
            start(url, name, "f" + i, i == 2);
            Intent success = awaitBroadcast("STATE_SUCCESS", "f" + i);
            assertEquals(url, success.getStringExtra("url"));
            File saved = new File(FileStorage.getInstance().getSavePathByCategory("audio"), name);
            assertEquals(saved.getAbsolutePath(), success.getStringExtra("path"));
            try (InputStream in = new URL(url).openStream()) {
                assertArrayEquals(url.endsWith(".m3u8") ? slowBytes : in.readAllBytes(), Files.readAllBytes(saved.toPath()));
            }
            LiveData<List<DownloadHistoryEntity>> history = DownloadHistoryRepository.getInstance(AppDatabase.getInstance(app)).getHistory();
            history.observeForever(rows -> { });
            waitFor(() -> history.getValue() != null && history.getValue().stream().anyMatch(row -> name.equals(row.getName())));
            DownloadHistoryEntity row = history.getValue().stream().filter(r -> name.equals(r.getName())).findFirst().get();
            assertEquals(1, row.getStatus());
            assertEquals(SIZE, row.getTotalSize());
        }
    }

    @Test
    public void pausedTaskResumesAndCancelledTaskLeavesNoFile() throws Exception {
        String url = slowUrl("/pause.bin");
        start(url, "paused.m4a", "p1");
        String id = awaitBroadcast("PROGRESS_CHANGE", null).getStringExtra("id");
        // As the Download tab's pause and download buttons do.
        WebDownloadService.pauseDownload(id, url);
        waitFor(() -> WebDownloadManager.getInstance().getTask(id).isPause());
        // The engine is stopped on the disk executor; the server goes on once that has run.
        AppExecutors.getInstance().diskIo().submit(() -> { }).get();
        pauseGate.countDown();
        WebDownloadManager.getInstance().resumeDownload(id, false);
        awaitBroadcast("STATE_SUCCESS", "p1");
        File saved = new File(FileStorage.getInstance().getSavePathByCategory("audio"), "paused.m4a");
        assertArrayEquals(slowBytes, Files.readAllBytes(saved.toPath()));

        String cancelUrl = slowUrl("/cancel.bin");
        start(cancelUrl, "cancelled.m4a", "c1");
        String cancelId = awaitBroadcast("STATE_START", "c1").getStringExtra("id");
        File temp = new File(app.getExternalCacheDir(), "cancelled.m4a.temp");
        waitFor(temp::exists);
        WebDownloadService.cancelDownload("audio", cancelId, cancelUrl, "c1");
        waitFor(() -> !temp.exists());
        assertEquals(null, WebDownloadManager.getInstance().getTask(cancelId));
        assertFalse(new File(FileStorage.getInstance().getSavePathByCategory("audio"), "cancelled.m4a").exists());
    }

    @Test
    public void noInternetAndFullDiskEndWithTheirMessagesAndAStartAgainResumes() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        String url = standIn.url() + "/files/" + SIZE + ".bin";
        start(url, "offline.m4a", "n1");
        String offlineId = awaitBroadcast("STATE_FAILURE", "n1").getStringExtra("id");
        assertEquals(app.getString(R.string.internet_poor), ShadowToast.getTextOfLatestToast());
        assertTrue(WebDownloadManager.getInstance().getTask(offlineId).isDownloadFailure());
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100861);
        TextView summary = notification.contentView.apply(app, null).findViewById(R.id.notification_ticker_text_tv);
        assertEquals(app.getString(R.string.failed_download), summary.getText().toString());

        // Starting the same file again resumes the failed task instead of adding one.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        new DownloadStarter(Robolectric.buildActivity(Activity.class).setup().get()).startYTBDownload(url, "offline.m4a", 12, "n1", "", "test");
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(app.getString(R.string.file_is_downloading), ShadowToast.getTextOfLatestToast());
        assertEquals(offlineId, awaitBroadcast("STATE_SUCCESS", "n1").getStringExtra("id"));

        // The server announces a file larger than any disk.
        start(slowUrl("/huge.bin"), "huge.m4a", "h1");
        String hugeId = awaitBroadcast("NO_SPACE", "h1").getStringExtra("id");
        assertEquals(app.getString(R.string.download_no_space), ShadowToast.getTextOfLatestToast());
        assertTrue(WebDownloadManager.getInstance().getTask(hugeId).isDownloadFailure());
    }

    @Test
    public void wholeTempFileOfAnEarlierRunIsSavedWithoutFetchingAgain() throws Exception {
        // The earlier run left the whole file and its record; the server would now stall.
        Files.write(new File(app.getExternalCacheDir(), "earlier.m4a.temp").toPath(), slowBytes);
        DownloadTask record = new DownloadTask(slowUrl("/cancel.bin"), new ArrayList<>(), app.getExternalCacheDir().getAbsolutePath(), "earlier.m4a", ".temp", "e1", true, 4);
        record.setSize(SIZE);
        record.setCurrentSize(SIZE);
        WebDownloadManager.getInstance();
        new DownloadTaskDao().saveFastDownloadTask(record);
        start(slowUrl("/cancel.bin"), "earlier.m4a", "e1");
        awaitBroadcast("STATE_SUCCESS", "e1");
        assertArrayEquals(slowBytes, Files.readAllBytes(new File(FileStorage.getInstance().getSavePathByCategory("audio"), "earlier.m4a").toPath()));
    }

    @Test
    public void nameWithTempInsideIsSavedAsGiven() throws Exception {
        start(standIn.url() + "/files/" + SIZE + ".bin", "live.temp.m4a", "t1");
        assertEquals(new File(FileStorage.getInstance().getSavePathByCategory("audio"), "live.temp.m4a").getAbsolutePath(),
                awaitBroadcast("STATE_SUCCESS", "t1").getStringExtra("path"));
    }

    @Test
    public void resumeFromAServerThatIgnoresTheRangeKeepsTheFileWhole() throws Exception {
        Files.write(new File(app.getExternalCacheDir(), "resumed.m4a.temp").toPath(), java.util.Arrays.copyOf(slowBytes, 65536));
        start(slowUrl("/ignores-range.bin"), "resumed.m4a", "r1", true);
        awaitBroadcast("STATE_SUCCESS", "r1");
        assertArrayEquals(slowBytes, Files.readAllBytes(new File(FileStorage.getInstance().getSavePathByCategory("audio"), "resumed.m4a").toPath()));
    }

    @Test
    public void sameNameAgainInAFolderWithADotIsSavedBesideTheFirst() throws Exception {
        File root = new File(app.getExternalFilesDir(null), "com.mx.in");
        root.mkdirs();
        AppPreferences.setSavePosition(root.getAbsolutePath());
        FileStorage.getInstance().init();
        start(standIn.url() + "/files/" + SIZE + ".bin", "twice.m4a", "t1");
        awaitBroadcast("STATE_SUCCESS", "t1");
        start(standIn.url() + "/files-norange/" + SIZE + ".bin", "twice.m4a", "t2");
        File second = new File(awaitBroadcast("STATE_SUCCESS", "t2").getStringExtra("path"));
        assertEquals(FileStorage.getInstance().getSavePathByCategory("audio"), second.getParent());
        assertEquals(SIZE, second.length());
    }

    private void start(String url, String name, String fileId) {
        start(url, name, fileId, false);
    }

    private void start(String url, String name, String fileId, boolean thirdYtb) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DownloadStarter(activity).startYTBDownload(url, name, 12, fileId, "", "test");
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(WebDownloadService.class.getName(), intent.getComponent().getClassName());
        ((WebDownloadInfo) intent.getSerializableExtra("downloadInfo")).setThirdYtb(thirdYtb);
        // One service, as on a device: later starts reach onStartCommand of the running one.
        if (service == null) {
            service = Robolectric.buildService(WebDownloadService.class, intent).create();
        }
        service.withIntent(intent).startCommand(0, 1);
    }

    private String slowUrl(String path) {
        return "http://127.0.0.1:" + slow.getAddress().getPort() + path;
    }

    private Intent awaitBroadcast(String action, String uniqueKey) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent intent : broadcasts) {
                if (intent.getAction().equals("com.mx.indownload." + action)
                        && (uniqueKey == null || uniqueKey.equals(intent.getStringExtra("uniquekey")))) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Runs the main looper, where broadcasts and toasts arrive, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * /pause.bin and /cancel.bin: SIZE bytes with Range; each reply sends 64 KiB, then waits for
     * its gate.
     * /huge.bin: announces a petabyte and sends nothing.
     */
    private void startSlowServer() throws Exception {
        for (int i = 0; i < SIZE; i++) {
            slowBytes[i] = (byte) (i * 7 + 3);
        }
        slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        slow.createContext("/huge.bin", exchange -> {
            exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            exchange.sendResponseHeaders(200, 1L << 50);
            exchange.close();
        });
        slow.createContext("/pause.bin", exchange -> serveSlow(exchange, pauseGate));
        // A playlist of three segments that together are the bytes of /pause.bin.
        slow.createContext("/hls/", exchange -> {
            String file = exchange.getRequestURI().getPath().substring("/hls/".length());
            byte[] body = file.equals("list.m3u8")
                    ? "#EXTM3U\n#EXTINF:1,\nseg0.ts\n#EXTINF:1,\nseg1.ts\n#EXTINF:1,\nseg2.ts\n#EXT-X-ENDLIST\n".getBytes()
                    : java.util.Arrays.copyOfRange(slowBytes, (file.charAt(3) - '0') * SIZE / 3, (file.charAt(3) - '0' + 1) * SIZE / 3);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        slow.createContext("/cancel.bin", exchange -> serveSlow(exchange, cancelGate));
        // Advertises ranges, yet answers every request with the whole body.
        slow.createContext("/ignores-range.bin", exchange -> {
            exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            exchange.sendResponseHeaders(200, SIZE);
            exchange.getResponseBody().write(slowBytes);
            exchange.close();
        });
        slow.start();
    }

    private void serveSlow(HttpExchange exchange, CountDownLatch gate) throws java.io.IOException {
        Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
        int from = 0;
        int to = SIZE - 1;
        exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
        if (range.matches()) {
            from = Integer.parseInt(range.group(1));
            if (!range.group(2).isEmpty()) {
                to = Math.min(to, Integer.parseInt(range.group(2)));
            }
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + SIZE);
        }
        exchange.sendResponseHeaders(range.matches() ? 206 : 200, to - from + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int at = from; at <= to; at += 65536) {
                if (at > from) {
                    gate.await(30, TimeUnit.SECONDS);
                }
                out.write(slowBytes, at, Math.min(65536, to - at + 1));
                out.flush();
            }
        } catch (InterruptedException | java.io.IOException e) {
            exchange.close();
        }
    }
}
