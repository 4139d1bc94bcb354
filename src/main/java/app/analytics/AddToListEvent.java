/*
 * Records a video being added to the download list: the constructor keeps the ids, source type,
 * origin and audio type, and addPrivateData turns them into fields, with v_id, v_type and cmt
 * derived through the DataEvent helpers.
 */
package app.analytics;

import java.util.Map;

public class AddToListEvent extends DataEvent<String> {

    public String videoId;
    public String fallbackId;
    public String type;
    public String from;
    public int audioType;

    public AddToListEvent(String videoId, String fallbackId, String type, String from, int audioType) {
        super(fallbackId);
        this.videoId = videoId;
        this.fallbackId = fallbackId;
        this.type = type;
        this.from = from;
        this.audioType = audioType;
    }

    @Override
    public void addPrivateData(Map<String, Object> fields) {
        // v_id falls back to fallbackId when videoId is null or empty.
        fields.put("v_id", getVId(videoId, fallbackId));
        fields.put("v_type", getVType(type));
        fields.put("cmt", getCmt(type));
        fields.put("from", from);
        fields.put("a_type", audioType);
    }

    @Override
    public String getEventId() {
        return "download_task_addtolist";
    }
}
