/*
 * Looks up a stored push message by the "x_mid" input and hands it to the handler that
 * PushHandlerFactory picks for it, to be processed immediately. A missing id, no matching row or
 * no handler each end quietly, and success is always returned, so WorkManager never retries this
 * work.
 */
package com.ralriren.worker;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ralriren.dao.AppDatabase;
import com.ralriren.dao.entity.PushMessageEntity;

import app.media.PushHandler;
import app.media.PushHandlerFactory;
import app.util.AppContext;
import app.util.Logger;

public class ShowPushNotificationWorker extends Worker {
    public final String logTag = "ShowPushNotificationWorker";
    public String xMid;

    public ShowPushNotificationWorker(@NonNull Context context,
                                      @NonNull WorkerParameters params) {
        super(context, params);
        Data inputData = params.getInputData();
        // Read once at construction; it is null when the input lacks the key.
        xMid = inputData.getString("x_mid");
    }

    @NonNull
    @Override
    public Result doWork() {
        // Covers both null and empty ids; no database read happens for these.
        if (TextUtils.isEmpty(xMid)) {
            Logger.debug(logTag, "mid is null,do nothing");
            return Result.success();
        }
        // 从 room 获取数据
        PushMessageEntity entity = AppDatabase.getInstance(AppContext.getInstance()).pushMessageDao().loadByMidSync(xMid);
        if (entity != null) {
            Logger.debug(logTag, "get data from db by x_mid, data type:" + entity.getType());
            // The factory may return null for message types it has no handler for, and such
            // entities are skipped.
            PushHandler pushHandler = PushHandlerFactory.getInstance(getApplicationContext(), entity);
            if (pushHandler != null) {
                Logger.debug(logTag, "handle data");
                pushHandler.handleImmediatelyData();
            }
        }
        Logger.debug(logTag, "worker done");
        return Result.success();
    }

}
