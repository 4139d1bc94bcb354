// Stand-in for the NewPipe Extractor library (not served by any registry here): the members
// this app calls.
package org.schabi.newpipe.extractor;

/** Container formats of the streams, with their file suffixes. */
public enum MediaFormat {
    MPEG_4("mp4"),
    v3GPP("3gp"),
    WEBM("webm"),
    M4A("m4a"),
    WEBMA("webm"),
    MP3("mp3"),
    OPUS("opus");

    private final String suffix;

    MediaFormat(String suffix) {
        this.suffix = suffix;
    }

    public String getSuffix() {
        return suffix;
    }
}
