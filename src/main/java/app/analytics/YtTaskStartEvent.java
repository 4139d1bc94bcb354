/*
 * Records that a video download task started, sending the raw videoId with no fallback, the fixed
 * char '1' as v_type, and the audio type.
 */
package app.analytics;

import java.util.Map;

public class YtTaskStartEvent extends DataEvent<String> {

    public String videoId;
    public int audioType;

    public YtTaskStartEvent(String videoId, int audioType) {
        super(videoId);
        this.videoId = videoId;
        this.audioType = audioType;
    }

    @Override
    public void addPrivateData(Map<String, Object> fields) {
        fields.put("v_id", videoId);
        fields.put("v_type", '1');
        fields.put("a_type", audioType);
    }

    @Override
    public String getEventId() {
        return "download_yttask_starts";
    }
}
