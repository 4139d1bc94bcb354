/*
 * Runs, one after another on the worker thread: a device info check, config sync, AfConfigFetcher,
 * the tab and JS task, the offer list fetch and the event upload, then reports success.
 */
package com.ralriren.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.activate.OfferListFetcher;
import app.analytics.EventUploader;
import app.config.AfConfigFetcher;
import app.task.ConfigSyncTask;
import app.task.TabAndJsTask;
import app.util.DeviceInfo;

/**
 * <p>
 * desc   : 依次拉取云端配置并执行各项后台任务
 * </p>
 */
public class OneTimeComeInWorker extends Worker {

    public final String logTag = OneTimeComeInWorker.class.getSimpleName();

    public OneTimeComeInWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Device info is ensured before any of the tasks below run.
        DeviceInfo.ensureFetched();

        new ConfigSyncTask(getApplicationContext()).startRunTask();

        new AfConfigFetcher().fetchFromCloud();

        new TabAndJsTask(getApplicationContext()).startRunTask();

        new OfferListFetcher().fetchFromCloud();

        new EventUploader(getApplicationContext()).startRunTask();

        // The shown code checks none of the tasks' outcomes, so the work reports success whatever
        // they did.
        return Result.success();
    }

}
