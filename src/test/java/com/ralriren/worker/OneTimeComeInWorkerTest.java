package com.ralriren.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralriren.api.BackendSetting;
import com.ralriren.api.offer.BatchOfferOpen;
import com.ralriren.api.offer.Temp_event_open;
import com.ralriren.dao.AppDatabase;
import com.ralriren.dao.NetApiDatabase;
import com.ralriren.dao.entity.TabEntity;
import com.ralriren.offer.httpapi.OfferListMessage;

import app.activate.OfferChecker;
import app.analytics.PushEventPoster;
import app.file.util.CountryCodeChecker;
import app.offer.event.AdInstallEvent;
import app.prefs.AppPreferences;
import app.util.AppExecutors;

import attribution.install.AFPendantController;

import backend.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start-up sync as WorkManager runs it: a new user without backend (an event the app records
 * waits), then with the stand-in (its tabs, scripts, config, AF config and offer list land in the
 * databases and preferences, and the event comes in), then without backend again (the data stays).
 * The stand-in's tab list here also holds the YouTube3 extractor tab, which turns use_self_ext on.
 */
@RunWith(RobolectricTestRunner.class)
public class OneTimeComeInWorkerTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Before
    public void freshProcess() {
        NetApiDatabase.instance = null;
        AppDatabase.instance = null;
    }

    @After
    public void stopStandIn() {
        System.clearProperty(BackendSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void syncStoresTheStandInsDataAndKeepsItWhenTheBackendIsGone() throws Exception {
        installApp("com.example.videoplayer");

        server = StandInServer.start();
        System.setProperty(BackendSetting.PROPERTY, server.url());
        server.stop();
        PushEventPoster.sendEvent(new AdInstallEvent("com.example.videoplayer"));
        assertEquals(ListenableWorker.Result.success(), runWorker());
        assertTrue(storedTabs().isEmpty());
        assertFalse(AppPreferences.getShowBottomDiscoverTab());
        assertNull(OfferChecker.getOfferConfigs());

        server = new StandInServer(dataWithTheExtractorTab(), 0);
        System.setProperty(BackendSetting.PROPERTY, server.url());
        StandInServer.clearReceived();
        assertEquals(ListenableWorker.Result.success(), runWorker());
        assertSynced();
        List<String> posted = new ArrayList<>();
        for (JsonObject event : StandInServer.received("events")) {
            posted.add(event.get("event_id").getAsString());
        }
        assertTrue(posted.toString(), posted.contains("ad_install"));

        server.stop();
        assertEquals(ListenableWorker.Result.success(), runWorker());
        assertSynced();
    }

    private void assertSynced() throws Exception {
        Map<String, TabEntity> tabs = storedTabs();
        assertEquals(Set.of("YouTube", "Search", "SoundCloud", "YouTube3"), tabs.keySet());
        assertEquals(script("youtube_tab.js"), tabs.get("YouTube").getJs());
        assertEquals(script("youtube_search.js"), tabs.get("Search").getJs());
        assertEquals(script("soundcloud_down.js"), tabs.get("SoundCloud").getJs());
        assertEquals(script("x_youtube_down.js"), tabs.get("YouTube3").getJs());
        assertEquals(7, tabs.get("Search").getVer());
        assertEquals("https://m.soundcloud.com/", tabs.get("SoundCloud").getHeader().get("Referer"));
        Set<String> sites = AppExecutors.getInstance().diskIo().submit(() -> {
            Set<String> found = new HashSet<>();
            try (Cursor c = NetApiDatabase.getInstance(app).getOpenHelper().getReadableDatabase().query("SELECT site FROM js_tab")) {
                while (c.moveToNext()) {
                    found.add(c.getString(0));
                }
            }
            return found;
        }).get();
        assertEquals(Set.of("youtube_tab", "youtube_search", "soundcloud_down", "x_youtube_down"), sites);
        assertTrue(AppPreferences.getBooleanV2("use_self_ext", false));

        assertTrue(AppPreferences.getShowBottomDiscoverTab());
        assertTrue(AppPreferences.getShowBottomDownloaderTab());
        assertEquals(30, AppPreferences.getInt("max_playlist_count", 0));
        assertEquals(10, BatchOfferOpen.oneDayCanRecommendMaxTimes());
        assertFalse(BatchOfferOpen.hour24NofiyEnabled());
        assertTrue(Temp_event_open.Af_http.enabled());
        assertEquals(48, Temp_event_open.Apk_offer_list.intervalHours());
        assertEquals("US", CountryCodeChecker.getServerRequestedCountryCode());
        assertEquals("com.example.videoplayer", AppPreferences.getStringV2("recm_video_app_pkg", ""));

        assertEquals("com.example.cleaner", AFPendantController.getValue().getOffer_pn());

        List<String> offers = new ArrayList<>();
        for (OfferListMessage.Item item : OfferChecker.getOfferConfigs().getList()) {
            offers.add(item.getPn());
        }
        assertEquals(List.of("com.example.videoplayer", "com.example.cleaner"), offers);
    }

    /** The stand-in's data with the YouTube3 tab added to its tab list. */
    private File dataWithTheExtractorTab() throws Exception {
        File dir = data.getRoot();
        for (File f : new File("stubs/server/data").listFiles()) {
            Files.createSymbolicLink(new File(dir, f.getName()).toPath(), f.getAbsoluteFile().toPath());
        }
        Path tabs = new File(dir, "tabs.json").toPath();
        JsonArray list = new JsonParser().parse(Files.readString(tabs)).getAsJsonArray();
        list.add(new JsonParser().parse("{\"id\": 4, \"title\": \"YouTube3\", \"type\": 2, \"url\": \"\", \"scale\": 100, \"header\": {}}"));
        Files.delete(tabs);
        Files.writeString(tabs, list.toString());
        return dir;
    }

    private Map<String, TabEntity> storedTabs() throws Exception {
        Map<String, TabEntity> tabs = new HashMap<>();
        for (TabEntity tab : AppExecutors.getInstance().diskIo().submit(() -> NetApiDatabase.getInstance(app).tabDao().getAll()).get()) {
            tabs.put(tab.getTitle(), tab);
        }
        return tabs;
    }

    /** As WorkManager's WorkerWrapper does: the worker made by the default factory, started on a background executor. */
    private ListenableWorker.Result runWorker() throws Exception {
        ExecutorService background = Executors.newSingleThreadExecutor();
        try {
            WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                    new WorkerParameters.RuntimeExtras(), 0, background, new WorkManagerTaskExecutor(background),
                    WorkerFactory.getDefaultWorkerFactory(), null, null);
            ListenableWorker worker = WorkerFactory.getDefaultWorkerFactory()
                    .createWorkerWithDefaultFallback(app, OneTimeComeInWorker.class.getName(), parameters);
            ListenableWorker.Result result = worker.startWork().get(2, TimeUnit.MINUTES);
            settle();
            return result;
        } finally {
            background.shutdown();
        }
    }

    /** Lets what the app handed to its executors, its preference writer and the main thread finish. */
    private static void settle() throws Exception {
        AppExecutors executors = AppExecutors.getInstance();
        ThreadPoolExecutor[] pools = {(ThreadPoolExecutor) executors.localScanIo(),
                (ThreadPoolExecutor) executors.diskIo(), (ThreadPoolExecutor) executors.networkIo()};
        for (int quiet = 0; quiet < 3; ) {
            Thread.sleep(50);
            boolean idle = true;
            for (ThreadPoolExecutor pool : pools) {
                idle &= pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
            }
            quiet = idle ? quiet + 1 : 0;
        }
        String mark = UUID.randomUUID().toString();
        AppPreferences.putStringV2("test_settle", mark);
        while (!mark.equals(AppPreferences.getStringV2("test_settle", ""))) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void installApp(String pkg) throws Exception {
        File apk = new File(app.getCacheDir(), pkg + ".apk");
        Files.write(apk.toPath(), pkg.getBytes(StandardCharsets.UTF_8));
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 12;
        info.versionName = "1.2";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static String script(String name) throws Exception {
        return new String(Files.readAllBytes(new File("stubs/server/data/scripts/" + name).toPath()), StandardCharsets.UTF_8);
    }
}
