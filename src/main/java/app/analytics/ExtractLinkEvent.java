/*
 * Reports the outcome of extracting a video link, with a fixed v_type and res set by whether an
 * error was given.
 */
package app.analytics;

import java.util.Map;

public class ExtractLinkEvent extends DataEvent<String> {

    public String fallbackId;
    public String videoId;
    public Throwable error;

    public ExtractLinkEvent(String videoId, String id, Throwable error) {
        super(id);
        this.fallbackId = id;
        this.videoId = videoId;
        this.error = error;
    }

    @Override
    public void addPrivateData(Map<String, Object> fields) {
        fields.put("v_id", getVId(videoId,fallbackId));
        // '1' is a char, which Gson writes as the string "1", not the int that getVType returns.
        fields.put("v_type", '1');
        // res is 0 when error is null and 1 when one was given.
        fields.put("res", error == null ? 0 : 1);
    }

    @Override
    public String getEventId() {
        return "download_task_ytb_extractlink";
    }
}
