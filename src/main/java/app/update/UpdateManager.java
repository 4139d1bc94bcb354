/*
 * Downloads an update APK on a network thread while showing its progress in an ongoing
 * notification and a dialog that can't be cancelled, then hands the file to FileOpener if its
 * signatures match the installed app. update() gates on the static downloading flag, prepares the
 * notification and dialog on the calling thread, and only then queues DownloadTask. The task
 * reports by posting message 100 with a percent in arg1 to the main-looper handler, which redraws
 * both views and tears them down at 100. Every exit of DownloadTask.run posts 100 and clears the
 * flag, so each run ends with the UI closed and the gate reopened. A recent, newer, same-signed
 * file already at the cache path is opened instead of downloading again.
 */
package app.update;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.mx.in.R;

import app.download.worker.IoUtils;
import app.media.FileStorage;
import app.prefs.AppPreferences;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.PackageUtils;
import app.util.Logger;
import app.file.util.FileUtils;
import app.file.util.FileOpener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class UpdateManager{
    public static final String TAG = "j";

    /**
     * Inflated together with updateDialog in initDialogAndShow and searched by updateDlgState for
     * the percent text and progress bar.
     */
    public View dialogView;

    public NotificationCompat.Builder notificationBuilder;
    public NotificationManagerCompat notificationManager;

    public AlertDialog updateDialog;

    /**
     * Static, so one gate is shared by all instances: update() sets it with compareAndSet, and
     * only the finally block of DownloadTask.run clears it.
     */
    public static AtomicBoolean downloading = new AtomicBoolean(false);

    /**
     * Bound to the main looper so that progress posted from the download thread touches the
     * notification and the dialog views on the UI thread; arg1 is treated as a percent from 0 to
     * 100.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // download progress
                case 100:
                    if (Logger.debugEnabled) {
                        Logger.debug(TAG, "progress is " + msg.arg1);
                    }
                    // After the first 100, cancelNotification has nulled the builder, so a later
                    // 100, such as the one the task's finally always sends, skips the
                    // notification.
                    if (notificationBuilder != null) {
                        notificationBuilder.setProgress(100, msg.arg1, false);
                        notifyProgress();
                    }
                    updateDlgState(msg.arg1);
                    // The dialog has already drawn 100 and been dismissed inside updateDlgState
                    // before the notification is removed here.
                    if(msg.arg1 == 100){
                        cancelNotification();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Must use the same id as notifyProgress to remove that notification; nulling the builder
     * makes the next initNotification build a new one.
     */
    private void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(R.drawable.bg_rectabgle_hot_label_tag);
        }
        notificationBuilder = null;
    }

    private void dismissDialog(){
        if(updateDialog == null){
            return;
        }
        // Any Throwable from dismiss is logged and swallowed, so a second dismiss from a repeated
        // 100 message cannot crash the handler.
        try {
            updateDialog.dismiss();
        } catch (Throwable e) {
            Logger.debug(TAG,"dismissDialog e=" + e);
        }
    }

    private PendingIntent getPendingIntent(Context context) {
        return PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private AlertDialog getUpdateDlg(){
        return updateDialog;
    }

    private void initDialogAndShow(Context context){
        try {
            // A new dialog and view are built only when none is on screen, so a dialog that is
            // already showing keeps its current view and progress.
            if (null == updateDialog || !updateDialog.isShowing()) {
                dialogView = LayoutInflater.from(context).inflate(R.layout.dlg_update_version, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(dialogView);
                // Back presses and outside taps can't close it; only dismissDialog, reached at
                // 100, does.
                builder.setCancelable(false);
                updateDialog = builder.create();
            }
            if (updateDialog != null && !updateDialog.isShowing()) {
                updateDialog.show();
            }
        } catch (Throwable e) {
            Logger.debug(TAG,"initDialogAndShow e=" + e);
        }
    }

    private void initNotification(Context appContext) {
        // The builder survives between calls, so the setters below run every time to reset it,
        // including its progress to 0.
        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(appContext, "update")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setColor(appContext.getResources().getColor(R.color.colorPrimary))
                    .setAutoCancel(false);
        }
        // Ongoing with auto-cancel off, so the user can't swipe it away and only
        // cancelNotification removes it.
        notificationBuilder.setOngoing(true);
        notificationBuilder.setOnlyAlertOnce(false);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setContentTitle(appContext.getText(R.string.app_name));
        notificationBuilder.setTicker(appContext.getText(R.string.update_downloading));
        notificationBuilder.setContentIntent(getPendingIntent(appContext));
        notificationBuilder.setProgress(100, 0, false);
    }

    /**
     * Callers either check notificationBuilder first or have just built it; reposting under one
     * fixed id replaces the previous progress instead of adding a new notification.
     */
    private void notifyProgress() {
        if (notificationManager != null) {
            notificationManager.notify(R.drawable.bg_rectabgle_hot_label_tag, notificationBuilder.build());
        }
    }

    private void showNotification(Context context) {
        if (notificationManager == null) {
            // The manager is created lazily and kept for the later notify and cancel calls.
            notificationManager = NotificationManagerCompat.from(context);
        }
        initNotification(context);
        notifyProgress();
    }

    private void updateDlgState(int progress) {
        if (updateDialog == null) return;

        TextView downloadTv = dialogView.findViewById(R.id.new_version_download_tv);
        ProgressBar downloadPb = dialogView.findViewById(R.id.new_version_download_pb);

        // Locale.US keeps ASCII digits; progress 37 shows as "37%".
        downloadTv.setText(String.format(Locale.US, "%d%%", progress));
        downloadPb.setProgress(progress);

        if (progress == 100) {
            dismissDialog();
        }
    }

    public void update(Context context, String url) {
        // Exactly one caller gets through while a download runs; later calls return silently, so
        // they neither show UI nor queue a second task.
        if (downloading.compareAndSet(false, true)) {
            // The notification and dialog are set up before the task starts so the first progress
            // message has views to update.
            showNotification(context);
            initDialogAndShow(context);
            AppExecutors.getInstance().networkIo()
                    .execute(new DownloadTask(context, handler, url));
        }
    }

    /**
     * Static, so it holds no reference to the manager and reaches the UI only through the handler
     * it is given.
     */
    public static  class DownloadTask implements Runnable {

        public Context context;
        public Handler handler;
        public String url;

        public DownloadTask(Context context, Handler handler, String url) {
            this.context = context;
            this.handler = handler;
            this.url = url;
        }

        private void sendProgressMessage(int progress) {
            // Stores true while the download is below 100 and false at 100.
            AppPreferences.putBooleanNeedReturn("update_flix", progress < 100);
            Message msg = handler.obtainMessage(100, progress, 0);
            handler.sendMessage(msg);
        }

        private boolean hasSameSignature(String apkPath) {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            try {
                PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                if (installed.signatures == null || installed.signatures.length == 0) {
                    return false;
                }
                // Signer lists are compared as sets, so order and duplicates don't matter; an
                // unreadable archive, absent signatures or a missing installed package all give
                // false.
                return new HashSet<Signature>(Arrays.asList(archive.signatures))
                        .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }


        @Override
        public void run() {
            try {
                // The finally block still runs on this return, so the UI closes and the gate
                // reopens.
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                if (Logger.debugEnabled) {
                    Logger.debug(TAG, "download start");
                }

                // One fixed path, so each new download replaces any earlier file.
                File tempFile = new File(FileUtils.getExternalCacheDir(AppContext.getInstance()), "/.temp/update.apk");
                boolean needDelete = tempFile.exists();
                // a download younger than an hour is reused if it is a newer build of this app
                if (needDelete && System.currentTimeMillis() - tempFile.lastModified() <= 1000 * 60 * 60) {
                    PackageInfo info = PackageUtils.parserApkFileInternal(tempFile.getAbsolutePath(), 0);
                    if (Logger.debugEnabled) {
                        Logger.debug(TAG, "download exists file="+tempFile
                                +",lastModified="+tempFile.lastModified()+",currentTimeMillis="+System.currentTimeMillis());
                    }
                    if (info != null) {
                        if (Logger.debugEnabled) {
                            Logger.debug(TAG, "download exists versionName="+info.versionName
                                    +",packageName="+info.packageName+",versionCode="+info.versionCode
                                    +",getVersionCode="+AppPreferences.getVersionCode());
                        }
                        // Reuse needs the expected package, a versionCode strictly above the
                        // stored one and matching signatures: cached 120 over stored 118 is
                        // opened, while an equal 118 falls through and is deleted.
                        if (info.packageName.equals("com.mx.in")
                                && info.versionCode > AppPreferences.getVersionCode()
                                && hasSameSignature(tempFile.getAbsolutePath())) {
                            FileOpener.openFile(context, tempFile.getAbsolutePath());
                            handler.sendMessage(handler.obtainMessage(100, 100, 0));
                            return;
                        }
                    }
                }

                if (Logger.debugEnabled) {
                    Logger.debug(TAG, "download delete needDelete="+needDelete);
                }
                // Reached when the cached file is over an hour old, can't be parsed or fails a
                // check above; it is deleted and downloaded again.
                if (needDelete) {
                    boolean success = tempFile.delete();
                    if (Logger.debugEnabled) {
                        Logger.debug(TAG, "download delete result="+success);
                    }
                }

                if (!tempFile.getParentFile().exists()) {
                    tempFile.getParentFile().mkdirs();
                }

                tempFile.createNewFile();
                String apkPath = tempFile.getAbsolutePath();

                // The output stream opens before connecting so a connection failure still reaches
                // the catch that closes it.
                OutputStream output = new FileOutputStream(tempFile);
                try {
                    URL url = new URL(this.url);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                    byte[] buffer = new byte[2048];
                    BufferedInputStream inputStream = null;
                    int n;
                    try {
                        // Any other status deletes the empty file through FileStorage and sends no
                        // progress.
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            long currTime = 0;
                            long currentDownload = 0;

                            inputStream = new BufferedInputStream(connection.getInputStream());
                            // A missing or non-numeric Content-Length throws here; the outer catch
                            // then closes the output, deletes the file and returns.
                            long allDownload = Long.valueOf(connection.getHeaderField("Content-Length"));
                            currTime = System.currentTimeMillis();

                            while ((n = inputStream.read(buffer)) != -1) {
                                output.write(buffer, 0, n);
                                currentDownload += n;

                                long tmpTime = System.currentTimeMillis();
                                // Throttles progress to at most one message every 500 ms.
                                if (tmpTime - currTime >= 1000 / 2) {
                                    // Multiplying before dividing keeps integer division from
                                    // flooring to 0: 1,500,000 of 6,000,000 bytes gives
                                    // 150,000,000 / 6,000,000 = 25.
                                    int progress = (int) (currentDownload * 100 / allDownload);
                                    sendProgressMessage(progress);
                                    currTime = tmpTime;
                                }
                            }

                            // Sent after the loop whatever the last throttled value was, so the UI
                            // always reaches 100 on a complete read.
                            sendProgressMessage(100);
                        } else {
                            FileStorage.getInstance().delete(apkPath);
                        }
                    } catch (IOException e) {
                        FileStorage.getInstance().delete(apkPath);
                        // Rethrown so the outer catch also ends run instead of going on to open a
                        // partial file.
                        throw e;
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                        // Flushing and closing here means the file is complete before it is parsed
                        // below.
                        output.flush();
                        output.close();
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                } catch (Exception e) {
                    IoUtils.closeQuietly(output);
                    FileStorage.getInstance().delete(apkPath);
                    if (Logger.debugEnabled) {
                        Logger.errorWithTrace(TAG, "download finish", e);
                    }
                    return;
                }

                if (Logger.debugEnabled) {
                    Logger.debug(TAG, "download finish");
                }

                if (tempFile.exists()) {
                    // Only parsing and signatures are checked here; the package and version tests
                    // belong to the reused-file path above.
                    PackageInfo info = PackageUtils.parserApkFileInternal(apkPath, 0);
                    if (Logger.debugEnabled) {
                        Logger.debug(TAG, "download info=" + info);
                    }
                    if (info != null && hasSameSignature(apkPath)) {
                        FileOpener.openFile(context, apkPath);
                    } else {
                        FileStorage.getInstance().delete(apkPath);
                    }
                }
            } catch (Exception e) {
                if (Logger.debugEnabled) {
                    Logger.errorWithTrace(TAG, e.getMessage(), e);
                }
            } finally {
                // Cleared on every exit, including the empty-URL return, so a later update() can
                // start. The 100 closes the notification and dialog on every exit as well.
                handler.sendMessage(handler.obtainMessage(100, 100, 0));
                downloading.set(false);
            }
        }
    }
}
