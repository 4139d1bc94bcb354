/*
 * Reports a link extraction outcome for a task of the given source type, mapping the type through
 * getVType and getCmt.
 */
package app.analytics;

import java.util.Map;

public class OtherTaskExtractEvent extends DataEvent<String> {

    public String videoId;
    public String type;
    public boolean failed;

    public OtherTaskExtractEvent(String videoId, String type, boolean failed) {
        super(videoId);
        this.videoId = videoId;
        this.type = type;
        this.failed = failed;
    }

    @Override
    public void addPrivateData(Map<String, Object> fields) {
        fields.put("v_id", videoId);
        fields.put("v_type", getVType(type));
        fields.put("cmt", getCmt(type));
        // res is 1 when the extraction did not fail and 0 when it did.
        fields.put("res", failed ? 0:1);
    }

    @Override
    public String getEventId() {
        return "download_othertask_extractlink";
    }
}
