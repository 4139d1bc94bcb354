/*
 * Picks the push handler for a message type and returns null for any type it does not handle. Only
 * type "2" maps to UpgradePushHandler, both for fresh payloads and for entities coming back from
 * the delayed worker. Callers must therefore check for null.
 */
package app.media;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.RemoteMessage;
import com.ralriren.dao.entity.PushMessageEntity;

import java.util.Map;

public class PushHandlerFactory {

    public static PushHandler getInstance(Context context, RemoteMessage message) {
        Log.d("PushMessageManager", "From: " + message.getFrom() + ",getTo=" + message.getTo()
                                    + ",getMessageId=" + message.getMessageId());

        if (message.getNotification() != null) {
            Log.d("PushMessageManager",
                  "Message Notification Body: " + message.getNotification().getBody());
        }
        // Only the data map chooses the handler; the notification part is only logged.
        return getInstance(context, message.getData());
    }

    public static PushHandler getInstance(Context context, Map<String, String> data) {
        PushHandler handler = null;
        // An empty payload yields null.
        if (data.size() > 0) {
            Log.d("PushMessageManager", "Message data payload: " + data);
            String type = data.get("type");
            if ("2".equals(type)) {
                handler = new UpgradePushHandler(context, data);
            }
        }

        return handler;
    }

    public static PushHandler getInstance(Context context, @NonNull PushMessageEntity entity) {
        Log.d("PushMessageManager", "get instance from delay worker ");
        // The int type is compared in its string form, so both overloads use the same "2" key.
        if ("2".equals(String.valueOf(entity.getType()))) {
            return new UpgradePushHandler(context, entity);
        }
        return null;
    }
}
