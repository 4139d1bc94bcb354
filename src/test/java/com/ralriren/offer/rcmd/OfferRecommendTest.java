package com.ralriren.offer.rcmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.StandInServer;

import com.mx.in.R;
import com.ralriren.api.BackendSetting;
import com.ralriren.api.offer.BatchOfferOpen;
import com.ralriren.dao.OfferDatabase;
import com.ralriren.service.BoundPlayer;
import com.ralriren.ui.MainActivity;

import app.activate.AppActivateManager;
import app.activate.OfferInstallManager;
import app.activate.OfferListFetcher;
import app.prefs.AppPreferences;
import app.util.AppExecutors;
import app.work.WorkScheduler;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The in-app offer banner: a qualifying action in MainActivity shows a downloaded offer on the
 * window's decor view, which hides itself after a while; past the daily cap nothing more shows.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferRecommendTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        System.setProperty(BackendSetting.PROPERTY, server.url());
        OfferDatabase.instance = null;
        OfferInstallManager.sharedInstance = null;
        AppActivateManager.instance = null;
        WorkScheduler.instance = null;
    }

    @After
    public void tearDown() {
        System.clearProperty(BackendSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void bannerShowsOnActionAndNotPastTheDailyCap() throws Exception {
        AppPreferences.putBoolean("show_bottom_discover_tab", true);
        BatchOfferOpen config = new BatchOfferOpen();
        config.setRcmd_oneday_times(1);
        BatchOfferOpen.toLocal(config);
        AppExecutors.getInstance().networkIo().submit(() -> new OfferListFetcher().fetchFromCloud()).get();
        settle();
        downloaded("com.example.videoplayer", "Video Player", 12);
        downloaded("com.example.cleaner", "Phone Cleaner", 5);

        BoundPlayer.serve(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = main.getWindow().getDecorView();

        main.showOfferRecommend("i_history_delete");
        settle();
        View banner = decor.findViewWithTag("internalNotification");
        assertEquals("Video Player", ((TextView) banner.findViewById(R.id.notification_title_tv)).getText().toString());
        assertEquals("Free HD player", ((TextView) banner.findViewById(R.id.notification_ticker_text_tv)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(decor.findViewWithTag("internalNotification"));

        // Phone Cleaner waits too, but one banner a day is the cap.
        main.showOfferRecommend("i_history_delete");
        settle();
        assertNull(decor.findViewWithTag("internalNotification"));
        assertEquals(1, AppPreferences.getInt("offer_recommend_times_today", 0));
    }

    /** A downloaded APK of the offer, as the download hands it to the install manager. */
    private void downloaded(String pkg, String name, int versionCode) throws Exception {
        File apk = new File(app.getExternalCacheDir(), name + ".apk");
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = name;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);
        OfferInstallManager.getInstance().oneApkDownloadSuccess(apk.getPath());
        settle();
    }

    /** Lets what the app handed to its executors and the main thread finish. */
    private static void settle() throws Exception {
        AppExecutors executors = AppExecutors.getInstance();
        ThreadPoolExecutor[] pools = {(ThreadPoolExecutor) executors.localScanIo(), (ThreadPoolExecutor) executors.diskIo()};
        for (int quiet = 0; quiet < 3; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = true;
            for (ThreadPoolExecutor pool : pools) {
                idle &= pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
            }
            quiet = idle ? quiet + 1 : 0;
        }
    }
}
