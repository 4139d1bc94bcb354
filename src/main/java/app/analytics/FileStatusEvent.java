/*
 * Reports whether a downloaded file check passed, recording the ids, origin, download URL, audio
 * type and a result flag.
 */
package app.analytics;

import java.util.Map;

public class FileStatusEvent extends DataEvent<String> {

    public String videoId;
    public String from;
    public String downloadUrl;
    public String fallbackId;
    public boolean success;
    public int audioType;

    public FileStatusEvent(String videoId, String fallbackId, String from, boolean success, String downloadUrl, int audioType) {
        // fallbackId is stored as the inherited data and is used for v_id when videoId is null or
        // empty.
        super(fallbackId);
        this.videoId = videoId;
        this.fallbackId = fallbackId;
        this.from = from;
        this.downloadUrl = downloadUrl;
        this.success = success;
        this.audioType = audioType;
    }

    @Override
    public void addPrivateData(Map<String, Object> fields) {
        fields.put("v_id", getVId(videoId, fallbackId));
        fields.put("from", from);
        fields.put("d_url", downloadUrl);
        fields.put("a_type", audioType);
        // res is 1 on success and 0 otherwise.
        fields.put("res", success ? 1 : 0);
    }

    @Override
    public String getEventId() {
        return "download_file_status";
    }
}
