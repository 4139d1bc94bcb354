/*
 * Builds and posts one Android notification from a typed payload, with subclasses supplying the
 * text, id, action, icon URL and sound and vibration choices through abstract hooks. A tap sends a
 * broadcast to StatisticsUpdateClick that carries the action and the extras from fillIntent.
 * Without an icon URL, createNotification posts at once, as either the plain title and text or a
 * custom view from the subclass. With an icon URL, it builds custom layouts and hands the built
 * Notification to Glide targets, which post it under notificationId() once the image loads.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.ralriren.notifacation.StatisticsUpdateClick;
import com.mx.in.R;

import app.icon.GlideUtil;
import app.util.AppContext;
import app.util.DisplayUtils;
import com.bumptech.glide.request.target.NotificationTarget;

public abstract class BaseNotification<Data> {

    public Context context;

    public Data data;

    public BaseNotification(Context context, Data data) {
        this.context = context;
        this.data = data;
    }

    public void createNotification() {


        // The channel id must match one that NotificationChannels registers on Android O and
        // later; the default "event" is one of them.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, notificationChannel());

        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setWhen(System.currentTimeMillis());
        Intent intent = new Intent(context, StatisticsUpdateClick.class);
        intent.setAction(pendingIntentAction());
        fillIntent(intent);
        // The notification id is the request code, so each notification gets its own
        // PendingIntent slot with current extras, and FLAG_ONE_SHOT lets it be sent only once.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId(), intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setPriority(Notification.PRIORITY_HIGH);
        // -1 equals Notification.DEFAULT_ALL, so when both flags are set, all defaults apply; when
        // neither is set, no defaults apply.
        int mDefaults = -1;
        if (!isViberate() && !isSound()) {
            mDefaults = 0;
        }
        // Only the one-flag cases need their own constant: isViberate true with isSound false
        // passes this check and gives DEFAULT_VIBRATE.
        if (isViberate() && !isSound()) {
            mDefaults = Notification.DEFAULT_VIBRATE;//震动
        }
        if (!isViberate() && isSound()) {
            mDefaults = Notification.DEFAULT_SOUND;//声音
        }

        mBuilder.setDefaults(mDefaults);
        mBuilder.setAutoCancel(true);
        // A null or empty icon URL takes the immediate path; if getCustomView returns null, the
        // standard title and text fields are used instead.
        if (TextUtils.isEmpty(getIconUrl())) {
            RemoteViews remoteViews = getCustomView();
            if (remoteViews == null) {
                mBuilder.setContentTitle(getTitle());
                mBuilder.setContentText(getDesc());
            } else{
                mBuilder.setCustomContentView(remoteViews);
            }
            // If no NotificationManager is returned, nothing is shown and no error is raised.
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                mNotificationManager.notify(notificationId(), mBuilder.build());
            }
        } else {
            // Both layouts fill notification_title and notification_content from getTitle and
            // getDesc; the big layout is attached only when it is not null, so a subclass can
            // return null to keep just the compact view.
            RemoteViews remoteViews = getCustomHasIconViews();
            mBuilder.setCustomContentView(remoteViews);
            RemoteViews remoteViewsBigView = getCustomHasBigIconViews();
            if (remoteViewsBigView != null) {
                mBuilder.setCustomBigContentView(remoteViewsBigView);
            }
            Notification notification = mBuilder.build();
            // Nothing on this path calls notify directly; each Glide NotificationTarget posts the
            // same notification under notificationId() when its bitmap arrives, so a later post
            // replaces an earlier one.
            loadNotificationIcon(remoteViews, notification);
            if (remoteViewsBigView != null) {
                loadNotificationBigIcon(remoteViewsBigView, notification);
            }
        }

    }

    /**
     * Subclasses override this to post on another registered channel.
     */
    public String notificationChannel() {
        return "event";
    }

    /**
     * Overrides that add extras should call super so that "x_mid" is still sent.
     */
    public void fillIntent(Intent mIntent) {
        mIntent.putExtra("x_mid", getX_mid());
    }

    public RemoteViews getCustomHasBigIconViews() {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_has_icon_big_notification);
        remoteViews.setTextViewText(R.id.notification_title, getTitle());
        remoteViews.setTextViewText(R.id.notification_content, getDesc());
        return remoteViews;
    }

    public RemoteViews getCustomHasIconViews() {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_has_icon_notification);
        remoteViews.setTextViewText(R.id.notification_title, getTitle());
        remoteViews.setTextViewText(R.id.notification_content, getDesc());
        return remoteViews;
    }

    public void loadNotificationBigIcon(RemoteViews remoteView, Notification notification) {
        // The big image is requested at the full screen width and 200 dp high.
        NotificationTarget notificationIconTarget = new NotificationTarget(context,
                DisplayUtils.getScreenWidth(AppContext.getInstance()),
                DisplayUtils.dip2px(200.0F),
                R.id.notification_icon,
                remoteView, notification, notificationId(), null);
        GlideUtil.loadNotificationIcon(context, getIconUrl(), notificationIconTarget);
    }

    public void loadNotificationIcon(RemoteViews remoteView, Notification notification) {
        // The compact image is requested at 115 by 64 dp, into the same notification_icon id as
        // the big layout.
        NotificationTarget notificationIconTarget = new NotificationTarget(context,
                DisplayUtils.dip2px(115.0F), DisplayUtils.dip2px(64.0F),
                R.id.notification_icon,
                remoteView, notification, notificationId(), null);
        GlideUtil.loadNotificationIcon(context, getIconUrl(), notificationIconTarget);
    }


    public abstract CharSequence getTitle();

    public abstract CharSequence getDesc();

    public abstract int notificationId();

    public abstract String getX_mid();

    public abstract String getIconUrl();

    public abstract String pendingIntentAction();

    public abstract boolean isViberate();

    public abstract boolean isSound();

    public RemoteViews getCustomView() {
        return null;
    }
}
