/*
 * Reports whether a CDN file check passed for a video, turning the ids, origin, download URL,
 * result and audio type into event fields.
 */
package app.analytics;

import java.util.Map;

public class CdnFileStatusEvent extends DataEvent<String> {
    public String videoId;
    public String from;
    public String downloadUrl;
    public String fallbackId;
    public boolean success;
    public int audioType;

    public CdnFileStatusEvent(String videoId, String fallbackId, String from, boolean success, String downloadUrl, int audioType) {
        // The fallback id, not the video id, becomes the inherited data value.
        super(fallbackId);
        this.videoId = videoId;
        this.fallbackId= fallbackId;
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
        // res is 1 on success and 0 otherwise.
        fields.put("res", success ? 1 : 0);
        fields.put("a_type", audioType);
    }

    @Override
    public String getEventId() {
        return "download_cdnfile_status";
    }
}
