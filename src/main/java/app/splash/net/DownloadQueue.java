package app.splash.net;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Creative downloads in flight, by URL; a DownloadTask removes its URL when it ends.
 */
public class DownloadQueue {
    public static final Set<String> downloadingUrls = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Outcome of one download, on the main thread.
     */
    public interface DownloadFailureListener {
        void onFailure(String url);

        void onSuccess(String url);
    }
}
