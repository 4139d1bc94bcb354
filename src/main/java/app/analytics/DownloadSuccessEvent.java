/*
 * Reports a finished download with its elapsed-time string, deriving v_id, v_type and cmt from the
 * ids and source type through the DataEvent helpers.
 */
package app.analytics;

import java.util.Map;

public class DownloadSuccessEvent extends DataEvent<String> {

    public String videoId;
    public String fallbackId;
    public String type;
    public int audioType;
    public String time;

    public DownloadSuccessEvent(String videoId, String id, String time, String type, int audioType) {
        // The id parameter serves as both the inherited data and the fallback used when videoId is
        // null or empty.
        super(id);
        this.fallbackId = id;
        this.videoId = videoId;
        this.time = time;
        this.type = type;
        this.audioType = audioType;
    }

    @Override
    public void addPrivateData(Map<String, Object> fields) {
        fields.put("v_id", getVId(videoId, fallbackId));
        fields.put("v_type",getVType(type));
        fields.put("cmt", getCmt(type));
        fields.put("time", time);
        fields.put("a_type", audioType);
    }

    @Override
    public String getEventId() {
        return "result_task_download_success";
    }
}
