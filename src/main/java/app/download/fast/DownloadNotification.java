/*
 * Builds and posts one download notification with a custom RemoteViews layout under the fixed id
 * 100861. getNotification caches the builder and the built Notification for the current task id.
 * Repeat calls for that id only swap in new RemoteViews, and a different id rebuilds through the
 * builder. startNotification and updateNotification post the result. cancelNotification removes it
 * and drops the builder. Tapping the notification opens MainActivity, and its cancel button sends
 * the broadcast from WebDownloadService.cancelDownloadIntent.
 */
package app.download.fast;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ralriren.service.WebDownloadService;
import com.ralriren.ui.MainActivity;
import com.ralriren.utils.download.WebDownloadInfo;
import com.mx.in.R;

import app.util.AppContext;
import app.util.Logger;

import java.text.DecimalFormat;

/**
 * 负责下载通知栏
 */
public class DownloadNotification {

    /**
     * Always two decimals: 7.5 formats as "7.50".
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public NotificationCompat.Builder notificationBuilder;
    public NotificationManagerCompat notificationManagerCompat;
    public Notification notification;
    /**
     * Id of the download whose Notification is cached. getNotification compares against it to
     * choose the update path or the rebuild path.
     */
    public String workingTaskId;

    public Context context;

    public String channelId;

    public DownloadNotification(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /**
     * Zero gives "0%" rather than "0.00%". Otherwise, for example, 42.5 gives "42.50%".
     */
    private String getPercentOfTotal(float progress) {

        if (progress == 0) {
            return "0%";
        }
        return decimalFormat.format(progress) + "%";

    }

    public String getWorkingWebDownloadInfoTaskId() {
        return workingTaskId;
    }

    private RemoteViews getRemoteViews(WebDownloadInfo info) {
        RemoteViews rv = new RemoteViews(context.getPackageName(),
                R.layout.notification_download_view);
        //取消下载
        PendingIntent cancelDownload = PendingIntent.getBroadcast(context, 1,
                WebDownloadService.cancelDownloadIntent(info.getId(), info.getUrl(), info.getUniqueKey()),
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        rv.setOnClickPendingIntent(R.id.notification_cancel_download, cancelDownload);

        updateProgress(info, rv);

        return rv;
    }

    /**
     * ($状态)$百分比....$百分比...$总大小
     */
    private void updateProgress(WebDownloadInfo info, RemoteViews rv) {

        rv.setTextViewText(R.id.notification_title_tv, info.getName());

        // Waiting and failure hide the percentage and the bar, leaving only the status text.
        boolean showTotalSizeText = false;
        if (info.getDownload_state() == WebDownloadInfo.STATE_WAITING
                || info.getDownload_state() == WebDownloadInfo.STATE_DOWNLOAD_FAILURE) {
            showTotalSizeText = true;
        }
        int state = info.getDownload_state();
        // The total size is the default text. States other than the three in the switch keep it
        // with the default color.
        String summaryText = info.getTotalFormatterSize();
        int summaryTextColor = R.color.mx_8A_000;

        switch (state) {
            case WebDownloadInfo.STATE_DOWNLOADING:
                summaryText = info.getTotalFormatterSize();
                break;
            case WebDownloadInfo.STATE_WAITING:
                summaryText = context.getString(R.string.waiting);
                break;
            case WebDownloadInfo.STATE_DOWNLOAD_FAILURE:
                summaryText = context.getString(R.string.failed_download);
                summaryTextColor = R.color.holo_red_light;
                break;
        }
        rv.setTextViewText(R.id.notification_ticker_text_tv, summaryText);
        rv.setTextColor(R.id.notification_ticker_text_tv,
                context.getResources().getColor(summaryTextColor));

        // INVISIBLE rather than GONE keeps the views' space, so the layout does not shift between
        // states.
        rv.setViewVisibility(R.id.progress_tv, showTotalSizeText ? View.INVISIBLE : View.VISIBLE);
        rv.setViewVisibility(R.id.download_progress_bar, showTotalSizeText ? View.INVISIBLE : View.VISIBLE);

        rv.setTextViewText(R.id.progress_tv, getPercentOfTotal(info.getProgress()));
        // The bar's maximum is 100 and the float is truncated, so 42.9 shows as 42.
        rv.setProgressBar(R.id.download_progress_bar, 100, (int) info.getProgress(), false);
    }

    private void initNotificationBuilder(WebDownloadInfo info, boolean vibrate) {
        // Created once and reused until cancelNotification clears it. Later calls only refresh the
        // ticker, time, flags and content view.
        if (notificationBuilder == null) {
            Intent intent = new Intent(AppContext.getInstance(), MainActivity.class);
            intent.putExtra("fromMusicService", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(
                    AppContext.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationBuilder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(false);
        }
        notificationBuilder.setTicker(info.getName());
        notificationBuilder.setOngoing(false);
        // Repeated notify calls on the same id alert only the first time.
        notificationBuilder.setOnlyAlertOnce(true);
        if (vibrate) {
            // 震动提醒
            notificationBuilder.setPriority(Notification.PRIORITY_MAX);
            long[] pattern = {10L};
            notificationBuilder.setVibrate(pattern);
        }
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setCustomContentView(getRemoteViews(info));

    }

    public Notification getNotification(WebDownloadInfo info, boolean vibrate) {
        // For the same download, only the RemoteViews are rebuilt, so the builder is not rebuilt
        // on each progress tick.
        if (TextUtils.equals(workingTaskId, info.getId())
                && notification != null) {

            // Replaces only the content view of the cached Notification. workingTaskId is
            // unchanged.
            notification.contentView = getRemoteViews(info);
            if (Logger.debugEnabled) {
                Logger.debug("web_download", "update notification progress:" + info.getProgress());
            }
        } else {
            // A new id, or no cached Notification, rebuilds it through the builder and records
            // this id.
            workingTaskId = info.getId();

            initNotificationBuilder(info, vibrate);

            notification = notificationBuilder.build();
            if (Logger.debugEnabled) {
                Logger.debug("web_download", "new notification:" + notification);
            }
        }

        return notification;
    }

    public NotificationManagerCompat getNotificationManagerCompat() {
        // Created lazily on first use and reused afterwards.
        if (notificationManagerCompat == null) {
            notificationManagerCompat =
                    NotificationManagerCompat.from(context);
        }

        return notificationManagerCompat;
    }

    public void cancelNotification() {
        // Uses the same fixed id as the notify calls. Only the builder is dropped. notification
        // and workingTaskId stay, so a later call for the same id still takes the update path.
        getNotificationManagerCompat().cancel(
                100861);
        notificationBuilder = null;
    }

    public void startNotification(WebDownloadInfo info, boolean vibrate) {
        // Unlike updateNotification, failures from notify reach the caller.
        getNotificationManagerCompat().notify(
                100861,
                getNotification(info, vibrate)
        );
    }

    /**
     * Never vibrates. Any Throwable from building or posting is swallowed and logged only when
     * debug logging is on.
     */
    public void updateNotification(WebDownloadInfo info) {
        try {
            getNotificationManagerCompat().notify(
                    100861,
                    getNotification(info, false)
            );
        } catch (Throwable e) {
            if (Logger.debugEnabled) {
                Logger.error("CreateWebDownloadNotification", "updateNotification e=" + e);
            }
        }
    }
}
