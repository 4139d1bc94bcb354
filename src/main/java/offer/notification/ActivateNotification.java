/*
 * Notification prompting the user to activate an installed offer, built on BaseNotification with
 * an Integer payload. It stays silent and does not vibrate, uses the event channel and id 7865,
 * and supplies a custom RemoteViews layout with the activate title, text and icon.
 * createNotification defers to the base class and then logs a show event with the value open.
 */
package offer.notification;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.mx.in.R;

import app.notification.BaseNotification;
import app.util.EventLogger;

public class ActivateNotification extends BaseNotification<Integer> {
    public ActivateNotification(Context context, int integer) {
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
        // InstallNotification returns the same id, 7865, so the two share whatever slot this id
        // selects.
        return 7865;
    }

    @Override
    public String notificationChannel() {
        return "event";
    }

    @Override
    public void fillIntent(Intent intent) {
        // no extras for this notification
    }

    @Override
    public CharSequence getTitle() {
        return context.getString(R.string.offer_activate_notification_title);
    }

    @Override
    public CharSequence getDesc() {
        return context.getString(R.string.offer_activate_notification_content);
    }

    @Override
    public String getX_mid() {
        return "";
    }

    @Override
    public String pendingIntentAction() {
        return "com.mx.in.notification.ACTION_ACTIVATE_ONE";
    }


    @Override
    public RemoteViews getCustomView() {
        String packageName = context.getPackageName();
        // Uses the layout shared with InstallNotification; only the strings and the right-hand
        // icon differ.
        RemoteViews contentView = new RemoteViews(packageName, R.layout.offer_notification_layout);
        contentView.setTextViewText(R.id.notification_title, getTitle());
        contentView.setTextViewText(R.id.notification_content, getDesc());
        contentView.setImageViewResource(R.id.right_icon, R.drawable.offer_activate_icon);
        return contentView;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public void createNotification() {
        super.createNotification();
        // Logged only after super.createNotification returns, so an exception there skips the
        // event.
        EventLogger.logEvent("show_systimer_notification", "open");
    }
}
