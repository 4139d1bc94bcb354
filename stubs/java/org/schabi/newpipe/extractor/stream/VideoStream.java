// Stand-in for the NewPipe Extractor library (not served by any registry here): the members
// this app calls.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

/** A video stream. */
public class VideoStream extends Stream {
    public VideoStream(String url, MediaFormat format) {
        super(url, format);
    }
}
