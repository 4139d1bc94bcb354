/*
 * Records a retry click on a download, sending the video id (falling back to fallbackId when
 * empty), where the click came from, and the audio type.
 */
package app.analytics;

import java.util.Map;

public class RetryClickEvent extends DataEvent<String> {

    public String videoId;
    public String fallbackId;
    public String from;
    public int audioType;

    public RetryClickEvent(String videoId, String fallbackId, String from, int audioType) {
        super(fallbackId);
        this.videoId = videoId;
        this.fallbackId = fallbackId;
        this.from = from;
        this.audioType = audioType;
    }

    @Override
    public void addPrivateData(Map<String, Object> fields) {
        fields.put("v_id", getVId(videoId, fallbackId));
        fields.put("from", from);
        fields.put("a_type", audioType);
    }

    @Override
    public String getEventId() {
        return "download_retry_click";
    }
}
