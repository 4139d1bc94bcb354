// Stand-in for the NewPipe Extractor library (not served by any registry here): the members
// this app calls.
package org.schabi.newpipe.extractor;

/** Container formats of the streams, with their file suffixes and MIME types. */
public enum MediaFormat {
    MPEG_4("mp4", "video/mp4"),
    v3GPP("3gp", "video/3gpp"),
    WEBM("webm", "video/webm"),
    M4A("m4a", "audio/mp4"),
    WEBMA("webm", "audio/webm"),
    MP3("mp3", "audio/mpeg"),
    OPUS("opus", "audio/opus");

    private final String suffix;
    private final String mimeType;

    MediaFormat(String suffix, String mimeType) {
        this.suffix = suffix;
        this.mimeType = mimeType;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getMimeType() {
        return mimeType;
    }

    /** The first format of this MIME type (without parameters), or null. */
    public static MediaFormat getFromMimeType(String mimeType) {
        for (MediaFormat format : values()) {
            if (format.mimeType.equals(mimeType)) {
                return format;
            }
        }
        return null;
    }
}
