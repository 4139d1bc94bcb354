/*
 * Shares converted Uris to WhatsApp as audio, choosing the single-file or multi-file helper by
 * count.
 */
package app.share;

import android.net.Uri;

import app.util.WhatsAppShare;
import app.util.AppContext;

import java.util.ArrayList;

public class WhatsAppShareListener implements ShareResultListener {

    public String path;

    public WhatsAppShareListener(String file_path) {
        path = file_path;
    }

    @Override
    public boolean onResult(ArrayList<Uri> paths, String mimeType) {
        // The stored path goes to both helpers along with the Uris. An empty list shares nothing
        // and returns false.
        if (paths.size() == 1) {
            return WhatsAppShare.shareWithWhatsApp(AppContext.getInstance(), path, paths.get(0), "audio");
        } else if (paths.size() > 1) {
            return WhatsAppShare.shareMoreFileWithWhatsApp(AppContext.getInstance(), path, paths, "audio");
        }
        return false;
    }

}
