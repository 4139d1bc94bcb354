/*
 * Base class for WorkManager workers whose work finishes in a callback. startWork returns a
 * settable future that completes only when a subclass calls workResult. On a background thread,
 * the synchronous pre-step runs first; if it returns true, doAsyncWork runs with a callback from
 * getCallback, and if it returns false, the work succeeds at once.
 */
package com.ralriren.worker;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import app.util.Logger;

import com.google.common.util.concurrent.ListenableFuture;

// Worker 基于 Future flag 的异步实现,用于搞定 worker 里面涉及到异步任务需要等待的问题
@SuppressLint("RestrictedApi")
public abstract class MxAsyncWorker<Callback> extends ListenableWorker {
    public final String logTag = "x_async_work";
    public SettableFuture<Result> resultFuture;

    public MxAsyncWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // A fresh future is created for each run, and workResult completes whichever future is
        // current.
        resultFuture = SettableFuture.create();
        getBackgroundExecutor().execute(() -> {
            if (Logger.debugEnabled) {
                Logger.error(logTag, "start pre work");
            }
            if (doPreSyncWorkInBackground()) {
                doAsyncWork(getCallback());
            } else {
                workResult(Result.success());
            }
        });
        return resultFuture;
    }

    public abstract boolean doPreSyncWorkInBackground();

    public abstract void doAsyncWork(Callback callback);

    public abstract Callback getCallback();

    /**
     * Only the first call completes the future; a later call with a different result does not
     * change it. The log line says success whatever result is passed.
     */
    public void workResult(Result result) {
        resultFuture.set(result);
        if (Logger.debugEnabled) {
            Logger.error(logTag, "work return success");
        }
    }
}
