/*
 * Reports a failed download, using the download URL as both the inherited data and the fallback
 * id, and classing the failure by the thrown error.
 */
package app.analytics;

import java.util.Map;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;

public class DownloadFailedEvent extends DataEvent<String> {

    public String videoId;
    public String downloadUrl;
    public Throwable error;
    public String type;
    public int audioType;

    public DownloadFailedEvent(String videoId, String downloadUrl, String type, Throwable error, int audioType) {
        super(downloadUrl);
        this.videoId = videoId;
        this.downloadUrl = downloadUrl;
        this.type = type;
        this.error = error;
        this.audioType = audioType;
    }

    @Override
    public void addPrivateData(Map<String, Object> fields) {
        fields.put("v_id", getVId(videoId, downloadUrl));
        fields.put("v_type", getVType(type));
        fields.put("a_type", audioType);
        fields.put("cmt", getCmt(type));
        // step is 1 when the error is a NewPipe ExtractionException and 2 for any other error,
        // including null.
        fields.put("step", error instanceof ExtractionException ? 1 : 2);
        fields.put("d_url", downloadUrl);
    }

    @Override
    public String getEventId() {
        return "download_failed";
    }
}
