/*
 * Posts a system notification for an app upgrade using a custom RemoteViews layout. The title,
 * desc, icon and action overrides are left null, and sound and vibration are off. Text comes from
 * the push message when one is present, otherwise only the app name is shown. A tap sends a
 * broadcast to StatisticsUpdateClick with the model's Play Store link. The notification id comes
 * from the message id, preferring the push message's over the model's, and the post time is saved
 * to preferences.
 */
package app.update;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.ralriren.dao.entity.PushMessageEntity;
import com.ralriren.model.UpgradeModel;
import com.ralriren.notifacation.StatisticsUpdateClick;
import com.mx.in.R;

import app.notification.BaseNotification;
import app.prefs.AppPreferences;

import java.util.Objects;

public class UpgradeNotification extends BaseNotification<UpgradeModel> {
    /**
     * May be null; getX_mid and createNotification fall back to the model or to default text in
     * that case.
     */
    public PushMessageEntity pushMessage;

    public UpgradeNotification(Context context, PushMessageEntity pushMessage, UpgradeModel data) {
        super(context, data);
        this.pushMessage = pushMessage;
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public CharSequence getDesc() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public boolean isViberate() {
        return false;
    }

    @Override
    public boolean isSound() {
        return false;
    }

    @Override
    public String getX_mid() {
        return pushMessage != null ? pushMessage.getX_mid() : data.getX_mid();
    }

    /**
     * A null message id hashes to 0.
     */
    @Override
    public int notificationId() {
        // Uses the content hash of the returned String, so two posts share an id whenever
        // getX_mid() returns equal values.
        return Objects.hashCode(getX_mid());
    }

    @Override
    public String pendingIntentAction() {
        return null;
    }

    @Override
    public void fillIntent(Intent intent) {
        super.fillIntent(intent);
    }

    @Override
    public void createNotification() {
        // On Android 8 and later, the notification appears only if a channel with the id "update"
        // exists.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "update");
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setWhen(System.currentTimeMillis());
        Intent intent = new Intent(context, StatisticsUpdateClick.class);
        intent.putExtra("upgradeUrl", data.getPlayStoreLink());
        intent.setAction("com.mx.in.notification.upgrade");
        // Called after this method's own extra and action are set, so the base class can add to
        // them or override them.
        fillIntent(intent);
        // The notification id is the request code, so each notification gets its own
        // PendingIntent slot with current extras, and FLAG_ONE_SHOT lets it be sent only once.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId(), intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notificationBuilder.setAutoCancel(true);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.update_remote);
        if (null != pushMessage) {
            views.setTextViewText(R.id.update_title, pushMessage.getTitle());
            views.setTextViewText(R.id.update_tv, pushMessage.getDesc());
        } else {
            views.setTextViewText(R.id.update_title, context.getString(R.string.app_name));
        }
        notificationBuilder.setCustomContentView(views);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != notificationManager) {
            notificationManager.notify(notificationId(), notificationBuilder.build());
        }
        // The time is recorded even when no NotificationManager was found and nothing was posted.
        AppPreferences.setLastUpdateNotificationTime(System.currentTimeMillis());
    }
}
