/*
 * Handles VIEW intents that other apps send to open a file. It works out a source label for
 * analytics, and for content or file URIs it builds a MusicEntity and hands it to MediaFileBus.
 * Any other action produces only a debug log.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralriren.dao.entity.MusicEntity;

public class OtherAppOpenFilesWorker {
    public static String TAG = "OtherAppOpenFilesWorker";

    public static void analyzeIntent(Intent intent) {
        if (Logger.debugEnabled) {
            Logger.error(TAG, "viewMediaFile getData=" + intent.getData() +
                    ",getAction=" + intent.getAction() +
                    ",getType=" + intent.getType() +
                    ",getScheme=" + intent.getScheme());
        }
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            String openFrom = "other";
            // For content and file schemes, the label starts from the "action_from" extra, and two
            // known provider URI prefixes then override it with fixed labels.
            if (TextUtils.equals(intent.getScheme(), ContentResolver.SCHEME_CONTENT) ||
                    TextUtils.equals(intent.getScheme(), ContentResolver.SCHEME_FILE)) {
                String actionFrom = intent.getStringExtra("action_from");
                if (!TextUtils.isEmpty(actionFrom)) {
                    openFrom = actionFrom;
                }
                String dataString = intent.getDataString();
                // With no data string, no entity is added, but the event below is still logged.
                if (!TextUtils.isEmpty(dataString)) {
                    if (dataString.startsWith("content://cn.bralaro.provider")) {
                        openFrom = "Bralaro";
                    } else if (dataString.startsWith("content://com.whatsapp.provider")) {
                        openFrom = "WhatsApp";
                    }
                    MusicEntity musicEntity = getOpenFileEntity(dataString, intent.getType());
                    MediaFileBus.getInstance().addMediaFile(musicEntity);
                }
            } else if (TextUtils.equals(intent.getScheme(), "musix")) {
                openFrom = "H5";
            }

            if (Logger.debugEnabled) {
                Logger.error(TAG, "enter mx openFrom=" + openFrom);
            }
            EventLogger.logEvent("enter_mx_from", openFrom);
        }
    }

    /**
     * Builds the entity from the URI string alone, without opening the content.
     */
    private static MusicEntity getOpenFileEntity(String fileUri, String type) {
        MusicEntity mediaEntity = new MusicEntity();
        mediaEntity.setUri(fileUri);
        // The audio flag is set only when a MIME type is present: "audio/mpeg" gives true and
        // "video/mp4" gives false. A null type leaves the entity's default.
        if (!TextUtils.isEmpty(type)) {
            mediaEntity.setAudio(type.startsWith("audio"));
        }
        mediaEntity.setArtist("<unknown>");
        String title = fileUri.substring(fileUri.lastIndexOf("/")+1);
        title = Uri.decode(title);
        mediaEntity.setTitle(title);

        return mediaEntity;
    }
}
