/*
 * Reports a download failure tied to a part index, with the video id falling back to the download
 * URL, plus the Throwable, the URL and the audio type.
 */
package app.analytics;

import java.util.Map;

public class PartIndexFailedEvent extends DataEvent<String> {

    public String videoId;
    public Throwable failure;
    public String downloadUrl;
    public int audioType;

    public PartIndexFailedEvent(String videoId, String downloadUrl, Throwable failure, int audioType) {
        super(downloadUrl);
        this.videoId = videoId;
        this.downloadUrl = downloadUrl;
        this.failure = failure;
        this.audioType = audioType;
    }

    @Override
    public void addPrivateData(Map<String, Object> fields) {
        fields.put("video_id", getVId(videoId, downloadUrl));
        // failedInfo holds the Throwable object itself, not its message.
        fields.put("failedInfo", failure);
        fields.put("partIndex", "");
        fields.put("download_url", downloadUrl);
        fields.put("a_type", audioType);
    }

    @Override
    public String getEventId() {
        return "download_partIndex_failed";
    }
}
