package com.ralriren.worker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import backend.StandInServer;

import com.ralriren.api.BackendSetting;
import com.xx.obatch.db.ATopDatabase;

import app.activate.OfferListFetcher;
import app.download.dao.DownloadRecord;
import app.media.FileStorage;
import app.prefs.AppPreferences;
import app.util.AppContext;
import app.util.AppExecutors;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A batch as WorkManager runs BOWorker: the first offer of the stand-in's offer list not installed
 * is downloaded through the download engine and saved to the public folder; the record in b_o is
 * marked downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class BOWorkerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        System.setProperty(BackendSetting.PROPERTY, server.url());
        ATopDatabase.instance = null;
        // A device where the app keeps legacy storage: saved files go to <root>/MusiX.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        AppContext.initContext(app);
        FileStorage.getInstance().init();
    }

    @After
    public void tearDown() {
        System.clearProperty(BackendSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void batchDownloadsAnOfferAndSavesIt() throws Exception {
        AppPreferences.putBoolean("show_bottom_discover_tab", true);
        AppExecutors.getInstance().networkIo().submit(() -> new OfferListFetcher().fetchFromCloud()).get();

        assertEquals(ListenableWorker.Result.success(), runWorker());

        List<DownloadRecord> records = AppExecutors.getInstance().diskIo()
                .submit(() -> ATopDatabase.getInstance(app).boDao().getListByGroupId("1")).get();
        DownloadRecord done = records.stream().filter(DownloadRecord::isDd).findFirst().get();
        assertEquals(2, records.size());
        File saved = new File(FileStorage.getInstance().getSavePathByCategory("app"), done.getPn() + ".apk");
        assertTrue(saved.getPath(), saved.exists());
        try (InputStream in = new URL(done.getDu()).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
    }

    /** As WorkManager's WorkerWrapper does: the worker made by the default factory, started on a background executor. */
    private ListenableWorker.Result runWorker() throws Exception {
        ExecutorService background = Executors.newSingleThreadExecutor();
        try {
            WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), new Data.Builder().putString("event", "111").build(),
                    Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, background, new WorkManagerTaskExecutor(background),
                    WorkerFactory.getDefaultWorkerFactory(), null, null);
            ListenableWorker worker = WorkerFactory.getDefaultWorkerFactory()
                    .createWorkerWithDefaultFallback(app, BOWorker.class.getName(), parameters);
            return worker.startWork().get(1, TimeUnit.MINUTES);
        } finally {
            background.shutdown();
        }
    }
}
