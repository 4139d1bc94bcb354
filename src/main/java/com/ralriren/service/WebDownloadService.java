/*
 * Runs web download tasks in the background and keeps their notification in step with task state
 * through app-local broadcasts. The static helpers wrap each task event in an Intent limited to
 * this app's package. The service's own receiver picks these up and updates the shared
 * WebDownloadManager singleton, the notification and toast messages. onCreate must run before any
 * command, since it gets the manager and registers the receiver that every state change depends
 * on. Once no tasks remain, the service leaves the foreground and stops itself.
 */
package com.ralriren.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralriren.MusiXApp;
import com.ralriren.offer.down.OfferDownloadInfo;
import com.ralriren.utils.download.WebDownloadInfo;
import com.ralriren.utils.download.ytb.NotSupportLiveException;
import com.mx.in.R;
import com.xx.downloader.fast.model.exceptions.InsufficientStorageException;
import com.xx.downloader.fast.model.exceptions.NoInternetException;

import app.util.AppContext;
import app.util.Logger;
import app.util.OneShotData;
import app.download.fast.DownloadNotification;
import app.download.fast.WebDownloadManager;

import java.io.Serializable;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;

public class WebDownloadService extends Service {

    /**
     * Bound clients get this instance back through ServiceBinder.getService.
     */
    public final IBinder binder =  new ServiceBinder();
    /**
     * Created and registered in onCreate, then unregistered and cleared in onDestroy.
     */
    public NotificationActionBroadcast downloadStateReceiver;

    /**
     * Setting the package makes the broadcast reach only receivers inside this app, such as
     * NotificationActionBroadcast.
     */
    private static void sendAppBroadcast(Intent intent) {
        Context context = AppContext.getInstance();
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * The receiver marks the task failed, refreshes its notification and shows a no-space toast.
     */
    public static void insufficientSpace( String fileId, String uniqueKey) {
        Intent intent = new Intent("com.mx.indownload.NO_SPACE");
        intent.putExtra("id", fileId);
        intent.putExtra("uniquekey", uniqueKey);
        sendAppBroadcast(intent);
    }

    //下载开始广播通知
    public static void startDownload(String notificationCode, String taskId, String uniqueKey) {
        // The receiver looks the task up by "id" and shows it in the foreground notification.
        Intent intent = new Intent("com.mx.indownload.STATE_START");
        intent.putExtra("id", taskId);
        intent.putExtra("uniquekey", uniqueKey);
        sendAppBroadcast(intent);
    }

    /**
     * Builds the cancel intent without sending it, and sets the package itself because
     * sendAppBroadcast is not used on this path; cancelDownload sends it.
     */
    public static Intent cancelDownloadIntent(String taskId, String url, String uniqueKey) {
        Intent intent = new Intent("com.mx.indownload.STATE_CANCEL");
        intent.setPackage(AppContext.getInstance().getPackageName());
        intent.putExtra("id", taskId);
        intent.putExtra("url", url);
        intent.putExtra("uniquekey", uniqueKey);
        return intent;
    }

    public static void downloadSuccess(String notificationCode, String taskId, String url, String path, String uniqueKey, String pathUri) {
        Intent intent = new Intent("com.mx.indownload.STATE_SUCCESS");
        intent.putExtra("id", taskId);
        intent.putExtra("url", url);
        intent.putExtra("path", path);
        intent.putExtra("uniquekey", uniqueKey);
        sendAppBroadcast(intent);
    }

    /**
     * Sends a null error. In the receiver a null error passes no network or cancel check, so it
     * ends in the generic download_failure toast.
     */
    public static void downloadFailure(String notificationCode, String taskId, String url, String uniqueKey) {
        downloadFailure(notificationCode, taskId, url, uniqueKey, null);
    }

    /**
     * On this action the receiver cancels the notification and stops the service if the manager
     * holds no tasks.
     */
    public static void allTaskFinished() {
        Intent intent = new Intent("com.mx.indownload.TASK_FINISHED");
        sendAppBroadcast(intent);
        if(Logger.debugEnabled)
            Logger.debug("web_download", "all task finished,send broadcast");
    }

    /**
     * This action is not in the receiver's filter, so this service does not act on it.
     */
    public static void parsedFinished(String taskId, String uniqueKey) {
        Intent intent = new Intent("com.mx.inparse.STATE_END");
        intent.putExtra("id", taskId);
        intent.putExtra("uniquekey", uniqueKey);
        sendAppBroadcast(intent);
    }

    public static void pauseDownload(String taskId, String url) {
        Intent intent = new Intent("com.mx.indownload.STATE_PAUSE");
        intent.putExtra("id", taskId);
        intent.putExtra("url", url);
        sendAppBroadcast(intent);
    }

    /**
     * Every extra in resultData is copied into the broadcast.
     */
    public static void sendDownloadingCount(Bundle resultData) {
        Intent intent = new Intent("com.mx.indownload.COUNT");
        intent.putExtras(resultData);
        sendAppBroadcast(intent);
    }

    /**
     * The code is sent under "id", and the receiver uses it as the task id for getTask.
     */
    public static void progressChange(String notificationCode) {
        Intent intent = new Intent("com.mx.indownload.PROGRESS_CHANGE");
        intent.putExtra("id", notificationCode);
        sendAppBroadcast(intent);
    }


    /**
     * Shared singleton set in onCreate and nulled in onDestroy; most receiver branches dereference
     * it.
     */
    public WebDownloadManager taskManager;
    /**
     * Created on first use by startNotification, so it can be null until a notification has been
     * shown.
     */
    public DownloadNotification notificationHelper;
    public static void cancelDownload(String notificationCode, String taskId, String url, String uniqueKey) {
        sendAppBroadcast(cancelDownloadIntent(taskId, url, uniqueKey));
    }

    /**
     * The Throwable is stored as a Serializable extra, and the receiver casts it back from
     * getSerializableExtra("error").
     */
    public static void downloadFailure(String notificationCode, String taskId, String url, String uniqueKey, Throwable errorInfo) {
        Intent intent = new Intent("com.mx.indownload.STATE_FAILURE");
        intent.putExtra("id", taskId);
        intent.putExtra("url", url);
        intent.putExtra("uniquekey", uniqueKey);
        intent.putExtra("error", errorInfo);
        sendAppBroadcast(intent);
    }

        /**
         * Cancels the notification every time, but leaves the foreground only when the manager is
         * empty, so the service stays in the foreground while other tasks remain.
         */
        public void cancelNotification() {
            if(Logger.debugEnabled)
                Logger.debug("web_download",
                        "cancelNotification---------notificationId=" + ",noTasks=" + taskManager.noTasks());
            if (notificationHelper != null) {
                notificationHelper.cancelNotification();
            }
            if (taskManager.noTasks()) {
                stopForeground(true);
            }
        }

    @Override
    public IBinder onBind(Intent intent) {
            if(Logger.debugEnabled)
                Logger.error("web_download", "onBind"+this);
            return binder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        taskManager = WebDownloadManager.getInstance();
        registerDownloadStateBroad();
    }


    @Override
    public void onDestroy() {
        if(Logger.debugEnabled)
            Logger.debug("web_download", "is on destroy");
        unregisterDownloadStateBroad();
        taskManager.clear();
        notificationHelper = null;
        taskManager = null;
        stopForeground(true);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Serializable downloadInfo = intent.getSerializableExtra("downloadInfo");
            if(Logger.debugEnabled)
                Logger.debug("web_download", "onStartCommand downloadInfo=" + downloadInfo);
            if (null != downloadInfo) {
                // The extra is assumed to be a WebDownloadInfo, and any other Serializable would
                // throw ClassCastException here.
                WebDownloadInfo downloadInfo1 = (WebDownloadInfo) downloadInfo;
                taskManager.addTask(downloadInfo1);
            } else {
                // With no task in the intent, the service stops only if the manager is already
                // empty.
                stopServiceIfNeed();
            }

            // From Android O a service started this way must call startForeground soon after
            // starting, so a notification is posted on every command.
            if (AppContext.isOverAndroidO()) {
                // Prefers the task the notification is already showing, if the manager still has
                // it. Otherwise it falls back to the task from this intent, which may be null when
                // the intent had none.
                if (notificationHelper != null && !TextUtils.isEmpty(notificationHelper.getWorkingWebDownloadInfoTaskId()) && taskManager.getTask(notificationHelper.getWorkingWebDownloadInfoTaskId()) != null) {
                    startNotification(taskManager.getTask(notificationHelper.getWorkingWebDownloadInfoTaskId()));
                } else {
                    startNotification((WebDownloadInfo) downloadInfo);
                }
            }
        }
        // Asks the system to recreate the service after it is killed, delivering a null intent.
        return START_STICKY;

    }

    @Override
    public boolean onUnbind(Intent intent) {
        if(Logger.debugEnabled)
            Logger.error("web_download","onUnbind"+this);
        return super.onUnbind(intent);
    }

    private void registerDownloadStateBroad() {
        downloadStateReceiver = new NotificationActionBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mx.indownload.STATE_START");
        intentFilter.addAction("com.mx.indownload.STATE_CANCEL");
        intentFilter.addAction("com.mx.indownload.STATE_SUCCESS");
        intentFilter.addAction("com.mx.indownload.STATE_PAUSE");
        intentFilter.addAction("com.mx.indownload.STATE_FAILURE");
        intentFilter.addAction("com.mx.indownload.PROGRESS_CHANGE");
        intentFilter.addAction("com.mx.indownload.TASK_FINISHED");
        intentFilter.addAction("com.mx.indownload.NO_SPACE");
        // From Android 13 the flag is required for runtime receivers, and NOT_EXPORTED keeps other
        // apps from sending these actions to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadStateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(downloadStateReceiver, intentFilter);
        }
    }
    private void unregisterDownloadStateBroad() {
        // Throwable is swallowed, so a second call or an unregistered receiver cannot break
        // onDestroy.
        try {
            unregisterReceiver(downloadStateReceiver);
            downloadStateReceiver = null;
        } catch (Throwable ignored) {
        }
    }

    private void startNotification(WebDownloadInfo downloadInfo) {
        // Created lazily so every caller shares one helper and its record of the working task.
        if (notificationHelper == null) notificationHelper = new DownloadNotification(this, "download");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A fixed id means repeated calls replace one foreground notification rather than
            // adding new ones.
            startForeground(100861, notificationHelper.getNotification(downloadInfo, false));
        } else {
            notificationHelper.startNotification(downloadInfo,false);
        }
    }

    private void stopServiceIfNeed() {
        if (taskManager.noTasks()) {
            stopSelf();
        }
    }
    public void updateNotification(WebDownloadInfo downloadInfo1) {
        if(notificationHelper!=null){
            notificationHelper.updateNotification(downloadInfo1);
        }
    }

    /**
     * Inner class, so getService returns the enclosing running instance.
     */
    public class ServiceBinder extends Binder {
        public WebDownloadService getService() {
            return WebDownloadService.this;
        }
    }


    public class NotificationActionBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(Logger.debugEnabled)
                Logger.debug("web_download","NotificationActionBroadcast---------action="+action);
            // Handled before reading "id" because this broadcast carries no task id.
            if ("com.mx.indownload.TASK_FINISHED".equals(action)) {
                cancelNotification();
                stopServiceIfNeed();
                return;
            }
            String taskId = intent.getStringExtra("id");
            if(Logger.debugEnabled)
                Logger.debug("web_download",",id="+taskId);
            if ("com.mx.indownload.STATE_START".equals(action)) {
                WebDownloadInfo task = taskManager.getTask(taskId);
                if (task != null) {
                    startNotification(task);
                    taskManager.updateUiProgressAdapter(task);
                }
            } else if ("com.mx.indownload.STATE_CANCEL".equals(action)) {
                // 取消的是正在下载的任务时 关闭通知栏
                if (TextUtils.equals(taskManager.getDownloadingTaskId(), taskId)) {
                    cancelNotification();
                }
                taskManager.cancelTask(taskId);
            } else if ("com.mx.indownload.STATE_PAUSE".equals(action)) {
                taskManager.pauseTask(taskId);
                // getTask runs after pauseTask, so the task must still be registered at that point
                // for an offer download to be removed and its notification closed.
                if(taskManager.getTask(taskId) instanceof OfferDownloadInfo){
                    taskManager.removeTask(taskId);
                    cancelNotification();
                }
            } else if ("com.mx.indownload.STATE_SUCCESS".equals(action)) {
                // Returns null when the task is no longer registered. The notification is
                // cancelled in either case.
                WebDownloadInfo webDownloadInfo = taskManager.removeTaskAndStopQueueIfNeed(taskId);
                if(webDownloadInfo!=null){
                    if(Logger.debugEnabled)
                        Logger.error("web_download","download Success path:"+webDownloadInfo.getPath()+",notificationCode="+webDownloadInfo.getId()+",mimeType="+webDownloadInfo.getMimeType());
                    taskManager.addDownloadedTaskMap(webDownloadInfo);
                    taskManager.updateUiProgressAdapter(webDownloadInfo);
                }
                cancelNotification();
            } else if ("com.mx.indownload.STATE_FAILURE".equals(action)) {
                WebDownloadInfo task = taskManager.getTask(taskId);
                if (task != null) {
                    if(Logger.debugEnabled)
                        Logger.error("web_download", "downloadFailure getPath=" + task.getPath());
                    // The state is set before updateUiProgressAdapter so the UI shows the failure.
                    // Offer downloads are dropped, and other tasks keep a notification in the
                    // failed state.
                    task.setDownload_state(WebDownloadInfo.STATE_DOWNLOAD_FAILURE);
                    taskManager.updateUiProgressAdapter(task);
                    if(task instanceof OfferDownloadInfo){
                        taskManager.removeTask(taskId);
                        cancelNotification();
                    }else {
                        updateNotification(task);
                    }
                } else {
                    cancelNotification();
                }
                Throwable errorInfo = (Throwable) intent.getSerializableExtra("error");
                if(Logger.debugEnabled)
                    Logger.debug("web_download", "downloadFailure errorInfo=" + errorInfo+",InsufficientStorageException="+(errorInfo instanceof InsufficientStorageException));
                // Checks run in order: network problems, then silent task cancellations, then
                // extraction and live-stream cases, and finally a generic failure toast.
                if (errorInfo instanceof NoInternetException || (errorInfo != null && AppContext.isNetworkNetAvailable(errorInfo.toString()))) {
                    Toast.makeText(AppContext.getInstance(), R.string.internet_poor, Toast.LENGTH_SHORT).show();
                } else if (errorInfo instanceof Exception && errorInfo.toString().toLowerCase().contains("task canceled")) {
                    // 任务被取消时不提示
                } else {
                    // getMessage is null-checked first because an ExtractionException may carry no
                    // message.
                    if (errorInfo instanceof ExtractionException
                            &&( errorInfo.getMessage()!=null&&(errorInfo.getMessage().contains("reCaptcha Challenge requested") || errorInfo.getMessage().contains("JSON response is too short")) )) {
                        Toast.makeText(AppContext.getInstance(), R.string.download_failure, Toast.LENGTH_SHORT).show();
                        if(task!=null){
                            MusiXApp musiXApp = (MusiXApp) AppContext.getInstance().getApplicationContext();
                            // Posts the task's file id as a one-shot event on the app-level
                            // LiveData. Nothing is posted when the task has already gone.
                            musiXApp.messageLiveData.postValue(new OneShotData<>(task.getFile_id()));
                        }
                    }else if(errorInfo instanceof NotSupportLiveException){
                        Toast.makeText(AppContext.getInstance(), R.string.ytb_not_support_live_download, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AppContext.getInstance(), R.string.download_failure, Toast.LENGTH_SHORT).show();
                    }

                }

            }  else if ("com.mx.indownload.NO_SPACE".equals(action)) {
                WebDownloadInfo task = taskManager.getTask(taskId);
                if (task != null) {
                    if(Logger.debugEnabled)
                        Logger.error("web_download", "downloadFailure getPath=" + task.getPath());
                    task.setDownload_state(WebDownloadInfo.STATE_DOWNLOAD_FAILURE);
                    taskManager.updateUiProgressAdapter(task);
                    updateNotification(task);
                } else {
                    cancelNotification();
                }
                    // Shown whether or not the task was found.
                    Toast.makeText(AppContext.getInstance(), R.string.download_no_space, Toast.LENGTH_SHORT).show();
            }else if("com.mx.indownload.PROGRESS_CHANGE".equals(action)){
                // Each progress broadcast refreshes the foreground notification and the UI adapter
                // for a known task. Unknown ids are ignored.
                WebDownloadInfo task = taskManager.getTask(taskId);
                if (task != null) {
                    startNotification(task);
                    taskManager.updateUiProgressAdapter(task);
                }
            }
        }
    }


}
