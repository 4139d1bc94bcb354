package com.ralriren.offer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import backend.StandInServer;

import com.ralriren.databinding.DiscoverAppsListBigImageItemBinding;
import com.ralriren.api.BackendSetting;
import com.ralriren.dao.OfferDatabase;
import com.ralriren.service.BoundPlayer;
import com.ralriren.service.MusicPlayerService;
import com.ralriren.service.WebDownloadService;
import com.ralriren.ui.MainActivity;
import com.ralriren.ui.MainFragment;

import app.activate.AppActivateManager;
import app.activate.OfferDownloadManager;
import app.activate.OfferInstallManager;
import app.activate.OfferListFetcher;
import app.config.AfConfigFetcher;
import app.download.fast.WebDownloadManager;
import app.download.offer.ActiveOffer;
import app.media.FileStorage;
import app.task.ConfigSyncTask;
import app.util.AppContext;
import app.util.AppExecutors;
import app.work.WorkScheduler;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The Apps page against the backend stand-in: the offer list the start-up sync fetched, Get
 * downloading an offer through the download service until its row offers Install, and the install
 * broadcast turning it into Open with the install recorded; the offers' and the AF pendant's images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // Glide's crop draws the image into a new bitmap
public class AppsFragmentTest {
    private static final String PKG = "com.example.videoplayer";

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        System.setProperty(BackendSetting.PROPERTY, server.url());
        OfferDatabase.instance = null;
        OfferDownloadManager.instance = null;
        OfferInstallManager.sharedInstance = null;
        AppActivateManager.instance = null;
        WorkScheduler.instance = null;
        WebDownloadManager.instance = null;
        // A device where the app keeps legacy storage: downloads are saved to <root>/MusiX/audio.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        AppContext.initContext(app);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    }

    @After
    public void tearDown() {
        System.clearProperty(BackendSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void getDownloadsThenInstallThenOpen() throws Exception {
        AppExecutors.getInstance().networkIo().submit(() -> new OfferListFetcher().fetchFromCloud()).get();
        ActivityController<MainActivity> main = startMain();
        AppsFragment apps = new AppsFragment();
        main.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, apps).commitNow();
        RecyclerView list = apps.recyclerView;
        waitUntil("the offers listed", () -> rows(list).contains("Video Player:Get") && rows(list).contains("Phone Cleaner:Get"));

        // The file the download will save, as the package manager parses it.
        File apk = new File(FileStorage.getInstance().getSavePathByCategory("app"), "Video Player.apk");
        PackageInfo info = packageInfo(apk);
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);
        List<Integer> progress = new ArrayList<>();
        apps.viewModel.downloadInfo.observeForever(download -> progress.add(download.getDownload_state()));
        row(list, "Video Player").pbDownload.performClick();
        Intent download;
        do {
            download = shadowOf(app).getNextStartedService();
        } while (!download.getComponent().getClassName().equals(WebDownloadService.class.getName()));
        Robolectric.buildService(WebDownloadService.class, download).create().startCommand(0, 1);
        waitUntil("the downloaded offer to install", () -> rows(list).contains("Video Player:Install"));
        assertTrue(progress.toString(), progress.contains(11));
        assertTrue(apk.exists());

        row(list, "Video Player").pbDownload.performClick();
        Intent installer = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());

        // The system installs the package and says so.
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        waitUntil("the installed offer to open", () -> rows(list).contains("Video Player:Open"));
        ActiveOffer installed = AppExecutors.getInstance().diskIo().submit(() -> AppActivateManager.getInstance().getAppByPkg(PKG)).get();
        assertEquals("apps", installed.getInstallScene());
        assertTrue(installed.getInstalledTime() > 0);
        assertEquals(apk.getPath(), installed.getPath());
    }

    @Test
    public void theOffersAndTheAfPendantShowTheServedImages() throws Exception {
        // As the start-up sync does: the config (AF switch), then the AF config and the offer list.
        AppExecutors.getInstance().networkIo().submit(() -> {
            new ConfigSyncTask(app).startRunTask();
            new AfConfigFetcher().fetchFromCloud();
            new OfferListFetcher().fetchFromCloud();
        }).get();
        ActivityController<MainActivity> main = startMain();
        AppsFragment apps = new AppsFragment();
        main.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, apps).commitNow();
        waitUntil("the offers listed", () -> rows(apps.recyclerView).contains("Video Player:Get"));
        DiscoverAppsListBigImageItemBinding offer = row(apps.recyclerView, "Video Player");
        waitUntil("the offer's icon and big image", () -> shows(offer.icon, "offer1.png") && shows(offer.bigIcon, "offer1_bg.jpg"));
        MainFragment home = (MainFragment) main.get().navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
        waitUntil("the AF pendant's icon", () -> home.pendantViewHolder.pendantLayout != null
                && shows(home.pendantViewHolder.pendantLayout.iconView, "af1.png"));
    }

    /** The view draws the stand-in's image file: its colour (at the centre), not a placeholder's. */
    private static boolean shows(ImageView view, String file) {
        int served = BitmapFactory.decodeFile("stubs/server/data/files/" + file).getPixel(0, 0);
        Drawable drawn = view.getDrawable();
        if (!(drawn instanceof BitmapDrawable)) return false;
        Bitmap bitmap = ((BitmapDrawable) drawn).getBitmap();
        int shown = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // scaling may move a channel by a step or two
        return Math.abs(Color.red(shown) - Color.red(served)) + Math.abs(Color.green(shown) - Color.green(served))
                + Math.abs(Color.blue(shown) - Color.blue(served)) < 16;
    }

    /** MainActivity as the launcher starts it, its bind to MusicPlayerService answered by the service. */
    private ActivityController<MainActivity> startMain() {
        BoundPlayer.serve(app);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static PackageInfo packageInfo(File apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.versionCode = 12;
        info.versionName = "1.2";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        info.applicationInfo.nonLocalizedLabel = "Video Player";
        info.applicationInfo.sourceDir = apk.getPath();
        return info;
    }

    /** Each row as "app name:button". */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            DiscoverAppsListBigImageItemBinding row = DataBindingUtil.bind(list.getChildAt(i));
            rows.add(row.appName.getText() + ":" + row.tvButton.getText());
        }
        return rows;
    }

    private static DiscoverAppsListBigImageItemBinding row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            DiscoverAppsListBigImageItemBinding row = DataBindingUtil.bind(list.getChildAt(i));
            if (row.appName.getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name + " in " + rows(list));
    }

    /** Runs the main looper while the app's own threads work, for up to 30 s. */
    private static void waitUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out waiting for: " + what, done.getAsBoolean());
    }
}
