/*
 * Runs a batch-offer pass on an executor supplied by the caller. executeStart first runs the
 * pre-sync step, which needs an internet connection and the manager's approval before it starts a
 * check. It then calls startBatch whatever that step returned. startBatch starts a batch only when
 * enough time has passed since the last download action; otherwise it reports failure code 1.
 */
package com.xx.obatch;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import app.download.NetworkMonitor;
import offer.batch.BatchOfferManager;
import d.h.b.download.BatchResultListener;
import d.h.b.download.DownloadState;

import java.util.concurrent.Executor;

public class BatchStarter {
    public final String TAG = "batch_offer";

    private BatchOfferManager manager;

    /**
     * The manager gets the application context, so an Activity passed in is not retained by it.
     */
    public BatchStarter(@NonNull Context context, String search, int ad) {
        manager = BatchOfferManager.newInstance(context.getApplicationContext(), ad);
    }

    public boolean doPreSyncWorkInBackground() {
        if (BatchContext.logV())
            Log.d(TAG, "worker start");

        boolean canNetworkUse = NetworkMonitor.NetworkUtils.isInternetConnected(BatchContext.getContext());

        if (canNetworkUse) {
            if (BatchContext.logV())
                Log.d(TAG, "switcher is open,and network can use,do continue");

            // canDoBatchTasks gates the check, and when it passes, startCheckIfNeeded is called
            // with "1".
            boolean shouldStartTask = manager.canDoBatchTasks();

            if (shouldStartTask) {
                manager.startCheckIfNeeded("1");

                return true;

            } else {
                if (BatchContext.logV())
                    Log.d(TAG, "this device checked failed recently");

                return false;
            }

        } else {
            if (BatchContext.logV())
                Log.d(TAG, "switcher not open or network cannot use,do nothing");

            return false;
        }
    }

    public void executeStart(Executor executor, final BatchResultListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The boolean result is dropped, so startBatch runs next on the same executor
                // thread even when pre-sync declined.
                doPreSyncWorkInBackground();

                startBatch(listener);
            }
        });
    }

    public void startBatch(BatchResultListener listener) {
        // This gate compares the time since the last download action with the configured batch
        // interval, both kept by DownloadState.
        boolean approveBatchTask = DownloadState.hasEnoughTimeBetweenTwoDownloadAction();
        if (approveBatchTask) {
            manager.startBatchIfCan(listener);
        } else {
            // The log shows the configured interval in seconds (hours × 3600) beside the seconds
            // actually elapsed; for example, 6 hours logs 21600.
            if (BatchContext.logV())
                Log.d(TAG, "batch happened recently,config interval:" + DownloadState.getBatchIntervalHours() * 3600 + ",real interval:" +
                        (System.currentTimeMillis() - DownloadState.lastDownHappenTime()) / 1000);
            // Code 1 tells the listener that the batch was refused by the interval gate rather
            // than attempted.
            listener.onFailed(1);
        }


    }


}
