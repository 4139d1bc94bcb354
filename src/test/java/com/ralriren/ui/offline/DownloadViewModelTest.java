package com.ralriren.ui.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import backend.StandInServer;

import com.ralriren.MusiXApp;
import com.ralriren.api.BackendSetting;
import com.ralriren.dao.AppDatabase;
import com.ralriren.dao.entity.DownloadHistoryEntity;
import com.ralriren.service.WebDownloadService;

import app.database.FastDownloaderDatabaseHelper;
import app.download.HttpClientManager;
import app.download.fast.WebDownloadManager;
import app.download.history.DownloadHistoryRepository;
import app.media.DownloadStarter;
import app.media.FileStorage;
import app.util.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The Download tab's list as its view model serves it: a queued download shows ahead of the
 * history, a finished one is a history row with its file, a deleted one is gone; and the storage
 * bar's figures.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadViewModelTest {
    private StandInServer standIn;

    @Before
    public void setUp() throws Exception {
        standIn = StandInServer.start();
        System.setProperty(BackendSetting.PROPERTY, standIn.url());
        // The download singletons are dropped so they bind to this test's app.
        WebDownloadManager.instance = null;
        FastDownloaderDatabaseHelper.instance = null;
        HttpClientManager.httpClient = null;
        AppDatabase.instance = null;
        DownloadHistoryRepository.instance = null;
        // A device where the app keeps legacy storage; the app reads that as it starts.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        AppContext.initContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty(BackendSetting.PROPERTY);
        standIn.stop();
    }

    @Test
    public void listShowsRunningTaskThenItsHistoryRowAndStorageBar() {
        MusiXApp app = (MusiXApp) RuntimeEnvironment.getApplication();
        FileStorage.getInstance().init();
        DownloadViewModel viewModel = new DownloadViewModel.Factory(app).create(DownloadViewModel.class);
        List<List<DownloadHistoryEntity>> lists = new ArrayList<>();
        viewModel.getDownloadedLiveData().observeForever(lists::add);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DownloadStarter(activity).startYTBDownload(standIn.url() + "/files/300000.bin", "tab.m4a", 12, "t1", "", "test");
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(WebDownloadService.class, intent).create().startCommand(0, 1);

        waitFor(() -> lists.stream().anyMatch(list -> !list.isEmpty() && list.get(0).getStatus() == 10
                && "tab.m4a".equals(list.get(0).getName()) && list.get(0).getTaskId() != null));
        waitFor(() -> last(lists).size() == 1 && last(lists).get(0).getStatus() == 1);
        DownloadHistoryEntity row = last(lists).get(0);
        assertEquals("tab.m4a", row.getName());
        assertNotNull(row.getUri());
        assertEquals(300000, row.getTotalSize());

        viewModel.delete(row);
        waitFor(() -> last(lists).isEmpty());

        // 100 blocks with 25 free: the bar shows 75 % used and the free bytes.
        ShadowStatFs.registerStats(app.getExternalCacheDir(), 100, 25, 25);
        viewModel.updateStorageInfo();
        waitFor(() -> viewModel.getStorageLiveData().getValue() != null);
        assertEquals(75, (int) viewModel.getStorageLiveData().getValue().getProgress());
        assertEquals(25 * ShadowStatFs.BLOCK_SIZE, viewModel.getStorageLiveData().getValue().getTotalSize());
    }

    private static List<DownloadHistoryEntity> last(List<List<DownloadHistoryEntity>> lists) {
        return lists.isEmpty() ? new ArrayList<>() : lists.get(lists.size() - 1);
    }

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
}
