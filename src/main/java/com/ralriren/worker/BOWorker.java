/*
 * Runs a background batch download through BatchStarter, on top of the async worker base class.
 * Both the pre-check and the batch itself are skipped when the discover-tab preference is off.
 * Every path ends the work with success: skipped, failed, thrown or finished. On success, the
 * output file is handed to FileUtils.saveAudio before the result is reported.
 */
package com.ralriren.worker;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.xx.obatch.BatchStarter;

import d.h.b.download.BatchResultListener;
import app.media.FileUtils;
import app.prefs.AppPreferences;
import app.util.AppContext;
import app.util.Logger;

import java.io.File;

/**
 * <pre>
 * desc   : 批量后台下载 Worker
 * </pre>
 */
public class BOWorker extends MxAsyncWorker<BOWorker.BatchCallback> {
    public final String logTag2 = "batch_offer";
    public final BatchStarter batchStarter;

    public BOWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        String from = workerParams.getInputData().getString("event");
        // The "event" input string is passed to the starter as its origin tag, along with the
        // application context rather than the worker's context.
        batchStarter = new BatchStarter(AppContext.getInstance(), from, 2);
    }

    @Override
    public boolean doPreSyncWorkInBackground() {
        if (AppPreferences.getShowBottomDiscoverTab()) {
            return batchStarter.doPreSyncWorkInBackground();
        } else {
            if (Logger.debugEnabled) {
                Logger.debug(logTag2, "discover switcher is not open , batch check skip");
            }
            // Returning false makes the base class finish with success without ever calling
            // doAsyncWork.
            return false;
        }

    }

    @Override
    public void doAsyncWork(BatchCallback batchCallback) {
        if (AppPreferences.getShowBottomDiscoverTab()) {
            // Throwables from startBatch are logged only when debug logging is on, and the work
            // still completes.
            try {
                batchStarter.startBatch(batchCallback);
            } catch (Throwable e) {
                if (Logger.debugEnabled) {
                    Logger.error(logTag2, "batchStarter startBatch e=" + e);
                }
                workResult(Result.success());
            }
        } else {
            if (Logger.debugEnabled) {
                Logger.debug(logTag2, "discover switcher is not open , batch skip");
            }
            // The skip is reported through the callback with code 1, so it ends the work through
            // onFailed's success result.
            batchCallback.onFailed(1);
        }
    }


    @Override
    public BatchCallback getCallback() {
        // A new listener is created for each call; the base class asks for one per run.
        return new BatchCallback();
    }


    /**
     * An inner (non-static) class so that it can call this worker's workResult. Both outcomes
     * report success, so WorkManager never retries a batch.
     */
    public class BatchCallback implements BatchResultListener {

        @Override
        public void onFailed(int reason) {

            if (Logger.debugEnabled) {
                Logger.debug(logTag2, "batch failed,code:" + reason);
            }
            workResult(Result.success());
        }

        @Override
        public void onSuccess(String outputFilePath) {
            if (Logger.debugEnabled) {
                Logger.debug(logTag2, "batch success,path:" + outputFilePath);
            }
            moveTempFileToPublicPath(new File(outputFilePath));
            workResult(Result.success());
        }

        /**
         * Any exception from saving is swallowed, so onSuccess still reports the result even when
         * the file could not be saved.
         */
        public void moveTempFileToPublicPath(File audioFile) {
            try {
                Uri uri = FileUtils.saveAudio(audioFile, audioFile.getName());
                if (Logger.debugEnabled) {
                    Logger.debug(logTag2, "moveTempFileToPublicPath uri=" + uri);
                }
            } catch (Exception e){
                // nothing
            }
        }
    }


}
