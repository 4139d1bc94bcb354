package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.work.WorkScheduler;
import app.prefs.AppPreferences;
import app.util.AppContext;
import app.util.AppExecutors;
import app.work.WorkScheduler;

import backend.StandInServer;

import com.mx.in.R;
import com.ralriren.api.BackendSetting;
import com.ralriren.dao.AppDatabase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The upgrade check as MainViewModel starts it: UpgradeDelegator.listenCheckStatus schedules
 * CheckUpgradeWorker, which posts to the stand-in's /comm/update and stores the answer; each
 * answer gives its action, and the stored answer leads to the store page (1, 2) or the APK
 * download dialog (3, 4) when the upgrade item is tapped. The tip dialog shows at most the daily
 * limit; the popup offers the upgrade.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpgradeCheckTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(data.getRoot(), 0);
        System.setProperty(BackendSetting.PROPERTY, server.url());
        app = RuntimeEnvironment.getApplication();
        AppContext.initContext(app);
        AppPreferences.setVersionCode(199);
        AppDatabase.instance = null;
        Configuration config = new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        WorkScheduler.instance = null;
        // a store app that takes the store links
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Store");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
    }

    @After
    public void tearDown() throws Exception {
        for (int i = 0; i < 200 && UpdateManager.downloading.get(); i++) {
            Thread.sleep(25);
        }
        WorkManagerImpl.setDelegate(null);
        WorkScheduler.instance = null;
        System.clearProperty(BackendSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void eachAnswerLeadsToItsAction() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String store = "https://play.google.com/store/apps/details?id=com.mx.in";
        String apk = server.url() + "/files/4096.bin";
        // appver, store link, updatectrl -> action
        Object[][] answers = {
                {199, store, 0, 0}, {205, "", 0, 3}, {205, "", 1, 4}, {205, store, 0, 1}, {205, store, 1, 2}};
        for (Object[] a : answers) {
            answer((int) a[0], (String) a[1], (int) a[2], apk);
            int action = (int) a[3];
            WorkInfo done = runCheck();
            assertEquals(WorkInfo.State.SUCCEEDED, done.getState());
            assertEquals(action, done.getOutputData().getInt("action", -1));
            assertEquals(action == 0 ? "" : "Get the new player", done.getOutputData().getString("tips"));

            // the upgrade item tapped: the stored answer decides
            shadowOf(app).clearNextStartedActivities();
            ShadowDialog.reset();
            UpdateInfo info = value(new UpgradeDelegator().unknownUpgrade(activity));
            Intent started = shadowOf(app).getNextStartedActivity();
            if (action == 0) {
                assertNull(info);
                assertNull(started);
            } else if (action <= 2) {
                assertEquals(store, info.getUrl());
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals(store, started.getDataString());
            } else {
                assertEquals(apk, info.getUrl());
                assertNull(started);
                Dialog progress = ShadowDialog.getLatestDialog();
                assertNotNull(progress.findViewById(R.id.new_version_download_pb));
            }
            for (int i = 0; i < 200 && UpdateManager.downloading.get(); i++) {
                Thread.sleep(25);
            }
        }

        // the tip dialog: three a day
        UpgradeDelegator delegator = new UpgradeDelegator();
        for (int i = 0; i < 3; i++) {
            assertTrue(delegator.needShowTipDialog());
            delegator.showUpgradeDialog(activity, "", "tips", false);
        }
        assertFalse(delegator.needShowTipDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // the popup under the toolbar
        delegator.showUpgrade(activity, activity.getWindow().getDecorView(), "");
        assertTrue(delegator.popupWindow.isShowing());
        shadowOf(app).clearNextStartedActivities();
        ((TextView) delegator.popupWindow.getContentView().findViewById(R.id.textView)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(delegator.popupWindow);
        assertEquals(store, shadowOf(app).getNextStartedActivity().getDataString());
    }

    private void answer(int appver, String storeLink, int updatectrl, String apk) throws Exception {
        String json = "{\"appinfo\":{\"appid\":\"com.mx.in\",\"packageName\":\"com.mx.in\",\"appver\":" + appver
                + ",\"updatectrl\":" + updatectrl + ",\"umsg\":\"Get the new player\",\"downloadurl\":\"" + apk
                + "\",\"storelinkurl\":\"" + storeLink + "\"}}";
        Files.write(new File(data.getRoot(), "update.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Schedules the check as MainViewModel does and runs it as WorkManager would once its delay and network are met. */
    private WorkInfo runCheck() throws Exception {
        LiveData<WorkInfo> status = new UpgradeDelegator().listenCheckStatus();
        List<WorkInfo> seen = new ArrayList<>();
        status.observeForever(seen::add);
        WorkManager wm = WorkManager.getInstance(app);
        UUID id = null;
        for (WorkInfo info : wm.getWorkInfosForUniqueWork("one_time_check_upgrade").get()) {
            id = info.getState() == WorkInfo.State.ENQUEUED ? info.getId() : id;
        }
        WorkManagerImpl.getInstance(app).startWork(id.toString());
        for (int i = 0; i < 500 && (seen.isEmpty() || !seen.get(seen.size() - 1).getState().isFinished()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // the worker's own writes run on the disk thread
        AppExecutors.getInstance().diskIoPool.submit(() -> { }).get();
        return seen.get(seen.size() - 1);
    }

    private static <T> T value(LiveData<T> data) throws Exception {
        List<T> values = new ArrayList<>();
        data.observeForever(values::add);
        for (int i = 0; i < 400 && values.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(values.isEmpty());
        return values.get(0);
    }
}
