// Stand-in for the NewPipe Extractor library (not served by any registry here): the members
// this app calls.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

/** Holds the app's Downloader and the services; service 0 is YouTube, the only one. */
public final class NewPipe {
    private static volatile Downloader downloader;
    private static final StreamingService YOUTUBE = new StreamingService(0);

    private NewPipe() {
    }

    public static void init(Downloader d) {
        downloader = d;
    }

    public static Downloader getDownloader() {
        return downloader;
    }

    public static StreamingService getService(int serviceId) throws ExtractionException {
        if (serviceId == YOUTUBE.getServiceId()) {
            return YOUTUBE;
        }
        throw new ExtractionException("There's no service with the id = \"" + serviceId + "\"");
    }
}
