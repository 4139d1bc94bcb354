package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralriren.api.BackendSetting;
import com.ralriren.api.offer.Temp_event_open;
import com.ralriren.dao.AppDatabase;

import app.offer.event.AdInstallEvent;
import app.util.AppExecutors;
import app.util.EventLogger;

import backend.StandInServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Event logging through the stand-in: push events are kept in the push event table while their
 * switch is on, until EventUploader gets them to the backend; log events and error logs go straight
 * to the log API.
 */
@RunWith(RobolectricTestRunner.class)
public class EventUploaderTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void freshProcess() {
        AppDatabase.instance = null;
    }

    @After
    public void stopStandIn() {
        System.clearProperty(BackendSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void pushEventsWaitForTheUploadAndLogEventsGoStraightToTheLogApi() throws Exception {
        installApp("com.example.cleaner");
        server = StandInServer.start();
        System.setProperty(BackendSetting.PROPERTY, server.url());
        server.stop();
        StandInServer.clearReceived();

        switchAdInstall(false);
        PushEventPoster.sendEvent(new AdInstallEvent("com.example.cleaner"));
        settle();
        assertEquals(0, storedAdInstallEvents());

        switchAdInstall(true);
        PushEventPoster.sendEvent(new AdInstallEvent("com.example.cleaner"));
        settle();
        assertEquals(1, storedAdInstallEvents());

        server = StandInServer.start();
        System.setProperty(BackendSetting.PROPERTY, server.url());
        EventUploader.startTryToPostImmediately();
        settle();
        List<JsonObject> events = StandInServer.received("events");
        assertEquals(1, events.size());
        assertEquals("ad_install", events.get(0).get("event_id").getAsString());
        assertEquals("com.example.cleaner", events.get(0).get("pn").getAsString());
        assertEquals(0, storedAdInstallEvents());

        EventLogger.taskDownloadFailure("v1", "ytb", new IOException("reset"), "https://cdn.example/v1", 1);
        await(() -> StandInServer.received("log_events").size() == 1 && StandInServer.received("error_logs").size() == 1);
        JsonObject logEvent = StandInServer.received("log_events").get(0);
        assertEquals("download_failed", logEvent.getAsJsonObject("params").get("event_id").getAsString());
        assertEquals("v1", logEvent.getAsJsonObject("params").get("v_id").getAsString());
        assertEquals("4", logEvent.getAsJsonObject("headers").get("p_appid").getAsString());
        JsonObject errorLog = StandInServer.received("error_logs").get(0);
        assertEquals("download_partIndex_failed", errorLog.get("event_id").getAsString());
        assertEquals("v1", errorLog.get("video_id").getAsString());
    }

    private static void switchAdInstall(boolean enabled) {
        Temp_event_open.toLocal(new Gson().fromJson("{\"ad_install\":{\"enabled\":" + enabled + "}}", Temp_event_open.class));
    }

    private int storedAdInstallEvents() throws Exception {
        return AppExecutors.getInstance().diskIo().submit(() -> {
            try (Cursor c = AppDatabase.getInstance(app).getOpenHelper().getReadableDatabase()
                    .query("SELECT count(*) FROM x_push WHERE event_id = ?", new Object[]{"ad_install"})) {
                c.moveToFirst();
                return c.getInt(0);
            }
        }).get();
    }

    /** Waits until the app's executors have run everything handed to them, one after another. */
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void installApp(String pkg) throws Exception {
        File apk = new File(app.getCacheDir(), pkg + ".apk");
        Files.write(apk.toPath(), pkg.getBytes(StandardCharsets.UTF_8));
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = 5;
        info.versionName = "0.5";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
