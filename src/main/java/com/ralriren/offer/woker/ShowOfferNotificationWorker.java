package com.ralriren.offer.woker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ralriren.api.offer.BatchOfferOpen;

import app.activate.AppActivateManager;
import app.activate.OfferInstallManager;
import app.util.Logger;
import offer.notification.ActivateNotification;
import offer.notification.InstallNotification;

/**
 * The reminder OfferWorkerStarter schedules ("event" show_o_1 or show_o_24). While its switch is
 * on, an installed offer waiting to be opened gets the activate notification; otherwise a
 * downloaded offer waiting to be installed gets the install notification. The data is the hour
 * count of the reminder.
 */
public class ShowOfferNotificationWorker extends Worker {
    public final String logTag = "offer_noti_worker";
    public final String event;

    public ShowOfferNotificationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        event = params.getInputData().getString("event");
    }

    @NonNull
    @Override
    public Result doWork() {
        int hour = "show_o_24".equals(event) ? 24 : 1;
        boolean enabled = hour == 24 ? BatchOfferOpen.hour24NofiyEnabled() : BatchOfferOpen.hour1NofiyEnabled();
        if (Logger.debugEnabled) {
            Logger.debug(logTag, "event:" + event + ",enabled:" + enabled);
        }
        if (!enabled) {
            return Result.success();
        }
        if (!AppActivateManager.getInstance().findNotActivatePkgs().isEmpty()) {
            new ActivateNotification(getApplicationContext(), hour).createNotification();
        } else if (OfferInstallManager.getInstance().findOneEntityNeedInstall() != null) {
            new InstallNotification(getApplicationContext(), hour).createNotification();
        }
        return Result.success();
    }
}
