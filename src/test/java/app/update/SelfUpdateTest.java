package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.file.util.FileUtils;
import app.prefs.AppPreferences;
import app.util.AppContext;

import backend.StandInServer;

import com.ralriren.api.BackendSetting;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * An APK answer's update: UpdateManager downloads the APK from the stand-in into the external
 * cache with its progress dialog and notification, checks package, version and signature, and
 * hands a signed one to the installer; one signed by someone else is deleted and not offered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SelfUpdateTest {

    private StandInServer server;
    private Application app;
    private File apk;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        System.setProperty(BackendSetting.PROPERTY, server.url());
        app = RuntimeEnvironment.getApplication();
        AppContext.initContext(app);
        AppPreferences.setVersionCode(199);
        apk = new File(FileUtils.getExternalCacheDir(app), "/.temp/update.apk");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.mx.in").signatures =
                new Signature[]{new Signature("0a0b0c")};
    }

    @After
    public void tearDown() {
        System.clearProperty(BackendSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void apkAnswerIsDownloadedCheckedAndInstalled() throws Exception {
        upgrade("0a0b0c");
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.mx.in.provider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/.temp/update.apk"));
        assertEquals(70000, apk.length());
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        apk.delete();
        upgrade("0d0e0f");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(apk.exists());
    }

    @Test
    public void missingApkClosesDialogAndNotification() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new UpdateManager().update(activity, server.url() + "/files/missing.apk");
        awaitDownloadEnd();
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The update an APK answer starts (UpgradeDelegator's Upgrade button), until its download task ends. */
    private void upgrade(String signer) throws Exception {
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.mx.in";
        archive.versionCode = 205;
        archive.signatures = new Signature[]{new Signature(signer)};
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.setPackageArchiveInfo(apk.getAbsolutePath(), archive);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new UpdateManager().update(activity, server.url() + "/files/70000.bin");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
        awaitDownloadEnd();
    }

    /** Waits until UpdateManager's download task ends, then runs what it posted to the main thread. */
    private static void awaitDownloadEnd() throws InterruptedException {
        for (int i = 0; i < 400 && UpdateManager.downloading.get(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
