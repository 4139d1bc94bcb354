/*
 * Notification prompting the user to install an offer, matching ActivateNotification in most
 * settings: silent, no vibration, event channel, id 7865 and the same custom layout, here with
 * install strings and icon. Unlike ActivateNotification, it places its Integer payload into the
 * click intent under b_o_notification. Its show event logs the value install.
 */
package offer.notification;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.mx.in.R;

import app.notification.BaseNotification;
import app.util.EventLogger;

public class InstallNotification extends BaseNotification<Integer> {
    public InstallNotification(Context context, int integer) {
        super(context, integer);
    }

    @Override
    public boolean isSound() {
        return false;
    }

    @Override
    public boolean isViberate() {
        return false;
    }

    @Override
    public int notificationId() {
        return 7865;
    }

    @Override
    public String notificationChannel() {
        return "event";
    }

    @Override
    public void fillIntent(Intent intent) {
        // Forwards the base class's data payload into the click intent; the receiving side must
        // read it back under the same b_o_notification key.
        intent.putExtra("b_o_notification", data);
    }

    @Override
    public CharSequence getTitle() {
        return context.getString(R.string.offer_install_notification_title);
    }

    @Override
    public CharSequence getDesc() {
        return context.getString(R.string.offer_install_notification_des);
    }

    @Override
    public String getX_mid() {
        return "";
    }

    @Override
    public String pendingIntentAction() {
        return "com.mx.innotification.ACTION_BO_NOTI";
    }

    @Override
    public RemoteViews getCustomView() {
        String packageName = context.getPackageName();
        RemoteViews contentView = new RemoteViews(packageName, R.layout.offer_notification_layout);
        contentView.setTextViewText(R.id.notification_title, getTitle());
        contentView.setTextViewText(R.id.notification_content, getDesc());
        // The icon is the only layout difference from ActivateNotification, which sets
        // offer_activate_icon here.
        contentView.setImageViewResource(R.id.right_icon, R.drawable.offer_install_icon);
        return contentView;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public void createNotification() {
        super.createNotification();
        // Logged only after the base call returns, so an exception while creating the notification
        // skips the event.
        EventLogger.logEvent("show_systimer_notification", "install");
    }
}
