package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.prefs.AppPreferences;
import app.util.AppContext;
import app.util.AppExecutors;
import app.work.WorkScheduler;

import com.google.firebase.messaging.RemoteMessage;
import com.ralriren.dao.AppDatabase;
import com.ralriren.dao.entity.PushMessageEntity;
import com.ralriren.notifacation.StatisticsUpdateClick;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An FCM data message of type 2 reaches the messaging service: it is stored and its upgrade
 * notification shows at once when its delay is short (a tap opens the splash); a resent x_mid is
 * dropped; a long delay leaves it to ShowPushNotificationWorker, which shows it when it runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushMessagingServiceTest {

    private Application app;
    private PushMessagingService service;
    /** FCM calls onMessageReceived off the main thread. */
    private final ExecutorService fcm = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.initContext(app);
        AppPreferences.setVersionCode(199);
        AppDatabase.instance = null;
        UpgradePushHandler.setUpgradeItemIsShowing(false);
        Configuration config = new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        WorkScheduler.instance = null;
        service = Robolectric.buildService(PushMessagingService.class).create().get();
    }

    @After
    public void tearDown() {
        WorkManagerImpl.setDelegate(null);
        fcm.shutdown();
    }

    @Test
    public void upgradeMessageIsStoredAndShownOnceNowOrLater() throws Exception {
        receive("m-1", "0");
        assertNotNull(stored("m-1"));
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        assertEquals("update", shown.get(0).getChannelId());
        // a tap goes to StatisticsUpdateClick, whose upgrade action opens the splash
        new StatisticsUpdateClick().onReceive(app, shadowOf(shown.get(0).contentIntent).getSavedIntent());
        assertEquals("com.ralriren.ui.SplashActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        receive("m-1", "0");
        assertEquals(1, notifications().size());

        // jobsplit in minutes: the delay is drawn from [0, jobsplit * 60) seconds, far above 300 s here
        receive("m-2", "30000000");
        assertNotNull(stored("m-2"));
        assertEquals(1, notifications().size());
        WorkManager wm = WorkManager.getInstance(app);
        WorkInfo later = wm.getWorkInfosForUniqueWork("one_time_push_notification").get().get(0);
        assertEquals(WorkInfo.State.ENQUEUED, later.getState());

        WorkManagerImpl.getInstance(app).startWork(later.getId().toString());
        for (int i = 0; i < 500 && !wm.getWorkInfoById(later.getId()).get().getState().isFinished(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(WorkInfo.State.SUCCEEDED, wm.getWorkInfoById(later.getId()).get().getState());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, notifications().size());
    }

    private void receive(String xMid, String jobsplit) throws Exception {
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .setMessageId(xMid)
                .addData("type", "2")
                .addData("x_mid", xMid)
                .addData("title", "New version")
                .addData("desc", "Get the new player")
                .addData("jobsplit", jobsplit)
                .addData("instruction", "{\"packageName\":\"com.mx.in\",\"targetVersion\":205,\"minimumVersion\":150,"
                        + "\"channels\":[\"*\"],\"exclusive-channels\":[],"
                        + "\"playStoreLink\":\"https://play.google.com/store/apps/details?id=com.mx.in\"}")
                .build();
        fcm.submit(() -> service.onMessageReceived(message)).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PushMessageEntity stored(String xMid) throws Exception {
        return AppExecutors.getInstance().diskIoPool
                .submit(() -> AppDatabase.getInstance(app).pushMessageDao().loadByMidSync(xMid)).get();
    }

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }
}
