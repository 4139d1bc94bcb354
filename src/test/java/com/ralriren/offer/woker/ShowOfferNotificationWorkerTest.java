package com.ralriren.offer.woker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import backend.StandInServer;

import com.mx.in.R;
import com.ralriren.api.BackendSetting;
import com.ralriren.dao.OfferDatabase;

import app.activate.AppActivateManager;
import app.activate.OfferInstallManager;
import app.activate.OfferListFetcher;
import app.download.offer.ActiveOffer;
import app.util.AppExecutors;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The offer reminder as WorkManager runs it: a downloaded offer gets the install notification, whose
 * tap reaches StatisticsUpdateClick and opens the installer; once installed, the activate
 * notification, whose tap opens the app and records the activation.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowOfferNotificationWorkerTest {
    private static final String PKG = "com.example.videoplayer";

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        System.setProperty(BackendSetting.PROPERTY, server.url());
        OfferDatabase.instance = null;
        OfferInstallManager.sharedInstance = null;
        AppActivateManager.instance = null;
    }

    @After
    public void tearDown() {
        System.clearProperty(BackendSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void installThenActivateNotificationTapsReachTheReceiver() throws Exception {
        AppExecutors.getInstance().networkIo().submit(() -> new OfferListFetcher().fetchFromCloud()).get();
        File apk = new File(app.getExternalCacheDir(), "Video Player.apk");
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.versionCode = 12;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);
        settle();
        OfferInstallManager.getInstance().oneApkDownloadSuccess(apk.getPath());
        settle();

        Notification install = runWorker();
        assertEquals(app.getString(R.string.offer_install_notification_title), text(install, R.id.notification_title));
        install.contentIntent.send();
        settle();
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());

        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        settle();
        Notification activate = runWorker();
        assertEquals(app.getString(R.string.offer_activate_notification_title), text(activate, R.id.notification_title));
        activate.contentIntent.send();
        settle();
        ActiveOffer offer = AppExecutors.getInstance().diskIo().submit(() -> AppActivateManager.getInstance().getAppByPkg(PKG)).get();
        assertTrue(offer.isHasActivate());
        assertEquals("notifi_1h", offer.getInstallScene());
        assertEquals("notifi_1h", offer.getActivateScene());
    }

    /** The worker made by WorkManager's default factory and started on a background executor; what it posted. */
    private Notification runWorker() throws Exception {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        manager.cancelAll();
        ExecutorService background = Executors.newSingleThreadExecutor();
        try {
            Data input = new Data.Builder().putString("event", "show_o_1").build();
            WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                    new WorkerParameters.RuntimeExtras(), 0, background, new WorkManagerTaskExecutor(background),
                    WorkerFactory.getDefaultWorkerFactory(), null, null);
            ListenableWorker worker = WorkerFactory.getDefaultWorkerFactory()
                    .createWorkerWithDefaultFallback(app, ShowOfferNotificationWorker.class.getName(), parameters);
            assertEquals(ListenableWorker.Result.success(), worker.startWork().get(1, TimeUnit.MINUTES));
        } finally {
            background.shutdown();
        }
        return shadowOf(manager).getNotification(7865);
    }

    private String text(Notification notification, int id) {
        return ((android.widget.TextView) notification.contentView.apply(app, null).findViewById(id)).getText().toString();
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
