package app.media;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives the app's FCM data messages and hands each one to the push handler of its type.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Called on the service's worker thread, where handlePushData has to run. Types without a
        // handler are dropped.
        PushHandler handler = PushHandlerFactory.getInstance(getApplicationContext(), remoteMessage);
        if (handler != null) {
            handler.handlePushData();
        }
    }
}
