/*
 * Prepares local files for sharing as a background runnable. Each path may be transformed, is then
 * turned into a FileProvider content Uri, and the whole list goes to the listener on the main
 * thread with one fixed audio MIME type. Paths ending in .mvx are copied into the cache directory
 * under a .mp4 name. Paths ending in .m4a, .webm or .mxx go through AudioExtractor, and all other
 * paths pass through unchanged.
 */
package app.share;

import android.net.Uri;

import androidx.core.content.FileProvider;

import app.media.FileStorage;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.AudioExtractor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareConvertTask implements Runnable {

    public String tag = "WaShareConverter";
    public final List<String> filePaths;

    public ShareResultListener listener;

    public ShareConvertTask(List<String> filePaths, ShareResultListener listener) {
        this.filePaths = filePaths;
        this.listener = listener;
    }

    /**
     * If the copy fails, the original path is returned, so the share still goes ahead with the
     * unconverted file.
     */
    private String convertMV(String src) {
        String destPath = createMVTempPath(src);
        if (FileStorage.getInstance().copyFile(src, destPath)) {
            return destPath;
        } else {
            return src;
        }
    }

    private Uri covertUriFromPath(String source) {
        return getUriForProvider(new File(source));
    }

    private String createMVTempPath(String src) {
        File file = new File(src);
        // The file name is the hex hash of the path, size and modification time, so an unchanged
        // source always maps to the same cache name and a changed one usually gets a new name.
        return AppContext.getInstance().getCacheDir().getAbsolutePath() + "/" + Integer.toHexString((src + file.length() + file.lastModified()).hashCode()) + ".mp4";
    }

    private String getMimeType() {
        // Every Uri in a batch gets this one type, including files that passed through
        // unconverted.
        return "audio/mp4";
    }

    private static Uri getUriForProvider(File file) {
        return FileProvider.getUriForFile(AppContext.getInstance(),
                "com.mx.in.provider", file);
    }

    private void postFinished(ArrayList<Uri> uris, String mimeType) {
        // The listener runs on the main thread, and its boolean result is discarded.
        AppExecutors.getInstance().mainThread().execute(() -> listener.onResult(uris, mimeType));
    }

    private boolean preCheckExtension(String path) {
        final String pathLowerCase = path.toLowerCase();
        return pathLowerCase.endsWith(".m4a") || pathLowerCase.endsWith(".webm") || pathLowerCase.endsWith(".mxx") || pathLowerCase.endsWith(".mvx");
    }

    @Override
    public void run() {
        ArrayList<Uri> uris = new ArrayList<>();
        String current_path;
        for (String src : filePaths) {
            current_path = src;
            if (preCheckExtension(current_path)) {
                if (current_path.toLowerCase().endsWith(".mvx")) {
                    current_path = convertMV(current_path);
                } else {
                    current_path = new AudioExtractor().convert(current_path);
                }
            }
            // Every path, converted or not, yields one Uri, so the result list matches filePaths
            // in size and order.
            Uri source_uri = covertUriFromPath(current_path);
            uris.add(source_uri);
        }
        postFinished(uris, getMimeType());
    }
}
