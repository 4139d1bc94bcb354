/*
 * Registers the app's notification channels on Android O and later. It first deletes the five
 * channel ids by name, then creates update, function, download, event and MusicPlayer again,
 * taking their visible names from string resources. The event channel is the default that
 * BaseNotification posts on. Below Android O, or when the system returns no NotificationManager,
 * it does nothing.
 */
package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.mx.in.R;

public class NotificationChannels {


    public static void CreateNotificationChannel(Context context) {
        NotificationManager mNManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNManager == null) {
            return;
        }
        // Channels exist only from Android O; older versions rely on the per-notification priority
        // and defaults set by the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            deleteAllOldChannels(mNManager);
            mNManager.createNotificationChannel(new NotificationChannel("update", context.getString(R.string.notification_channel_name_update), NotificationManager.IMPORTANCE_HIGH));
            mNManager.createNotificationChannel(new NotificationChannel("function", context.getString(R.string.notification_channel_name_function), NotificationManager.IMPORTANCE_DEFAULT));
            mNManager.createNotificationChannel(new NotificationChannel("download", context.getString(R.string.notification_channel_name_download), NotificationManager.IMPORTANCE_DEFAULT));
            mNManager.createNotificationChannel(new NotificationChannel("event", context.getString(R.string.notification_channel_name_event), NotificationManager.IMPORTANCE_HIGH));
            mNManager.createNotificationChannel(new NotificationChannel("event", context.getString(R.string.notification_channel_name_event), NotificationManager.IMPORTANCE_HIGH));
            // Vibration is turned off, the pattern is zero and the sound is cleared, so posts on
            // this channel come without sound or vibration; its name is a fixed literal rather
            // than a resource.
            NotificationChannel channel = new NotificationChannel("MusicPlayer", "Music Play", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);
            mNManager.createNotificationChannel(channel);
        }

    }

    /**
     * Must run before the creates on the same manager, and only on O or later, as the annotation
     * requires.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void deleteAllOldChannels(NotificationManager mNManager) {
        mNManager.deleteNotificationChannel("update");
        mNManager.deleteNotificationChannel("download");
        mNManager.deleteNotificationChannel("function");
        mNManager.deleteNotificationChannel("MusicPlayer");
        mNManager.deleteNotificationChannel("event");
    }

}
