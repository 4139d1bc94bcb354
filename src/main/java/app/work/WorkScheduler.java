/*
 * Lazily built singleton around WorkManager that enqueues four kinds of one-time work, each under
 * its own unique name. The constructor tries WorkManager.getInstance; if that throws, it
 * initializes WorkManager with a default Configuration and asks again, and should both fail,
 * workManager stays null. Every scheduling method catches and drops any exception, so a null
 * manager or a rejected request silently schedules nothing.
 */
package app.work;

import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.ralriren.worker.BOWorker;
import com.ralriren.worker.CheckUpgradeWorker;
import com.ralriren.worker.OneTimeComeInWorker;
import com.ralriren.worker.ShowPushNotificationWorker;

import app.util.AppContext;
import app.util.Logger;

import java.util.concurrent.TimeUnit;

public class WorkScheduler {
    public static final String tag = "c";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    public static volatile WorkScheduler instance;
    public WorkManager workManager;

    private WorkScheduler() {
        try {
            workManager = WorkManager.getInstance(AppContext.getInstance());
        } catch (Exception ignore) {

            try {
                WorkManager.initialize(AppContext.getInstance(), new Configuration.Builder().build());
            }catch (Exception ig) {}

            try {
                workManager = WorkManager.getInstance(AppContext.getInstance());
            } catch (Exception ig) {}
        }
    }

    public static WorkScheduler getInstance() {
        if (instance == null) {
            synchronized (WorkScheduler.class) {
                if (instance == null) {
                    instance = new WorkScheduler();
                }
            }
        }
        return instance;
    }

    public WorkManager getWorkManager() {
        return workManager;
    }

    /**
     * Requires any connected network before the worker may run.
     */
    private Constraints getWorkerConstraints() {
        return new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
    }

    /**
     * 发送Bo统计数据。
     */
    public void doBOWorker(String event) {
        if (Logger.debugEnabled) {
            Logger.debug(tag, "doBOWorker");
        }

        try {
            // With KEEP, a second call while "one_time_bo" is still pending or running is dropped.
            // Events "a" then "b" within the 30-second delay leave only the worker for "a".
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(BOWorker.class)
                    .setInitialDelay(30, TimeUnit.SECONDS)
                    .setInputData(new Data.Builder().putString("event", event).build())
                    .build();

            workManager.enqueueUniqueWork("one_time_bo",
                    ExistingWorkPolicy.KEEP, request);
        } catch (Exception ignore) {}
    }

    public OneTimeWorkRequest doCheckUpgradeWorkerAndReturnWorkRequest() {
        if (Logger.debugEnabled) {
            Logger.debug(tag, "doCheckUpgradeWorkerAndReturnWorkRequest");
        }
        try {
            // REPLACE cancels an existing check and restarts the 3-second delay. The request is
            // returned so a caller can follow it by id or by the checkUpgrade tag; null means
            // building or enqueueing threw.
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(CheckUpgradeWorker.class)
                    .setInitialDelay(3, TimeUnit.SECONDS)
                    .setConstraints(getWorkerConstraints())
                    .addTag("checkUpgrade")
                    .build();

            workManager.enqueueUniqueWork("one_time_check_upgrade",
                    ExistingWorkPolicy.REPLACE, request);
            return request;
        } catch (Exception ignore) {}
        return null;
    }

    public void doComeInWorker () {
        if (Logger.debugEnabled) {
            Logger.debug(tag, "doComeInWorker");
        }

        try {
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(OneTimeComeInWorker.class)
                    .setConstraints(getWorkerConstraints())
                    .build();

            // KEEP makes repeat calls do nothing while the first come-in work is unfinished.
            workManager.enqueueUniqueWork("one_time_come_in",
                    ExistingWorkPolicy.KEEP, request);
        } catch (Exception ignore) {}
    }

    public void doShowPushNotificationWorker(String id, long delaySeconds) {
        if (Logger.debugEnabled) {
            Logger.debug(tag, "do Show Push Notification Worker ,id:" + id);
        }

        try {
            // REPLACE keeps only the newest notification. Calling with id "1" and 60 seconds, then
            // id "2" and 10 seconds, cancels the first and runs only "2".
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ShowPushNotificationWorker.class)
                    .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
                    .setInputData(new Data.Builder().putString("x_mid", id).build())
                    .setConstraints(getWorkerConstraints())
                    .build();

            workManager.enqueueUniqueWork("one_time_push_notification",
                    ExistingWorkPolicy.REPLACE, request);
        } catch (Exception ignore) {}
    }
}
