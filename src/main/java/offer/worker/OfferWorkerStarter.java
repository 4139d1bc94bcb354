/*
 * Schedules a delayed one-time ShowOfferNotificationWorker through WorkManager, passing an event
 * name as input data. Both entry points share the unique work name one_time_b_o_noti with REPLACE,
 * so at most one request is pending. Scheduling the 24-hour run cancels a pending 1-hour run, and
 * the reverse. Exceptions while building or enqueueing are swallowed, so callers get no signal of
 * failure.
 */
package offer.worker;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

import com.ralriren.offer.woker.ShowOfferNotificationWorker;

import app.util.Logger;
import app.work.WorkScheduler;

import java.util.concurrent.TimeUnit;

public class OfferWorkerStarter {

    public static void doOffer1HourNotificationWorker() {
        if (Logger.debugEnabled) {
            Logger.debug("offer_worker_starter", "doOffer1HourNotificationWorker");
        }
        doOfferNotificationWorker(1, "show_o_1");
    }

    public static void doOffer24HourNotificationWorker() {
        if (Logger.debugEnabled) {
            Logger.debug("offer_worker_starter", "doOffer1HourNotificationWorker");
        }
        doOfferNotificationWorker(24, "show_o_24");
    }

    /**
     * hour becomes the initial delay. For example, 24 gives a request that runs no sooner than 24
     * hours after enqueueing, and the worker reads show_o_24 under the key event.
     */
    private static void doOfferNotificationWorker(int hour, String event) {
        try {
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ShowOfferNotificationWorker.class)
                    .setInputData(new Data.Builder().putString("event", event).build())
                    .setInitialDelay(hour, TimeUnit.HOURS).build();
            WorkScheduler.getInstance().getWorkManager()
                    .enqueueUniqueWork("one_time_b_o_noti", ExistingWorkPolicy.REPLACE, request);
        } catch (Exception e) {
            // scheduling failures are ignored
        }
    }
}
