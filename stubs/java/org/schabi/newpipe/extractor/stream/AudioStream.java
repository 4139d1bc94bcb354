// Stand-in for the NewPipe Extractor library (not served by any registry here): the members
// this app calls.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

/** An audio-only stream. */
public class AudioStream extends Stream {
    public AudioStream(String url, MediaFormat format) {
        super(url, format);
    }
}
