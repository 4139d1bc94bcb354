/*
 * Records the step before a video link is extracted, using fallbackId when videoId is null or
 * empty, and the fixed char '1' as v_type.
 */
package app.analytics;

import java.util.Map;

public class PreExtractLinkEvent extends DataEvent<String> {

    public String videoId;

    public String fallbackId;

    public PreExtractLinkEvent(String videoId, String fallbackId) {
        super(fallbackId);
        this.fallbackId = fallbackId;
        this.videoId = videoId;
    }

    @Override
    public void addPrivateData(Map<String, Object> fields) {
        fields.put("v_id", getVId(videoId, fallbackId));
        fields.put("v_type", '1');
    }

    @Override
    public String getEventId() {
        return "download_task_ytb_pre_extractlink";
    }
}
