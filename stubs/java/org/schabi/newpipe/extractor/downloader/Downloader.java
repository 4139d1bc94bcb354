// Stand-in for the NewPipe Extractor library (not served by any registry here): the members
// this app calls.
package org.schabi.newpipe.extractor.downloader;

import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;

import java.io.IOException;
import java.util.Collections;

/** The HTTP client the app hands to NewPipe.init; every request of the extractor goes through it. */
public abstract class Downloader {
    public Response get(String url) throws IOException, ReCaptchaException {
        return execute(new Request("GET", url, Collections.emptyMap(), null));
    }

    public abstract Response execute(Request request) throws IOException, ReCaptchaException;
}
