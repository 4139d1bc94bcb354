/*
 * Reports the outcome of extracting a song link; cmt is supplied by the caller rather than derived
 * from a type string.
 */
package app.analytics;

import java.util.Map;

public class SongLinkEvent extends DataEvent<String> {

    public String videoId;
    public String fallbackId;
    public Throwable error;
    public int cmt;
    public String from;
    public String source;
    public int audioType;

    public SongLinkEvent(String videoId, String id, Throwable error, String from, int cmt, String source, int audioType) {
        super(id);
        this.fallbackId = id;
        this.videoId = videoId;
        this.error = error;
        this.cmt = cmt;
        this.from = from;
        this.source = source;
        this.audioType = audioType;
    }

    @Override
    public void addPrivateData(Map<String, Object> fields) {
        fields.put("v_id", getVId(videoId, fallbackId));
        fields.put("cmt", cmt);
        fields.put("from", from);
        fields.put("a_type", audioType);
        // res is 1 when error is null and 0 when one was given.
        fields.put("res", error == null ? 1 : 0);
    }

    @Override
    public String getEventId() {
        return "extract_song_link";
    }
}
