/*
 * Reports an error from script-based link extraction, with the failure text, error code, download
 * URL and a cmt code derived from the source type.
 */
package app.analytics;

import java.util.Map;

public class JsExtractErrorEvent extends DataEvent<String> {

    public String downloadUrl;
    public String fallbackId;
    public String failure;
    public String errorCode;
    public String sourceType;

    public JsExtractErrorEvent(String videoId, String downloadUrl,
                               String failure, String errorCode, String sourceType) {
        // videoId reaches only the inherited data field, because addPrivateData never reads it.
        super(videoId);
        this.downloadUrl = downloadUrl;
        this.fallbackId = downloadUrl;
        this.failure = failure;
        this.errorCode = errorCode;
        this.sourceType = sourceType;
    }

    @Override
    public void addPrivateData(Map<String, Object> fields) {
        // video_id is always written as an empty string.
        fields.put("video_id", "");
        fields.put("failedInfo", failure);
        fields.put("error_code", errorCode);
        fields.put("download_url", downloadUrl);
        // sourceType must be non-null because getCmt lowercases it.
        fields.put("cmt", getCmt(sourceType));
    }

    @Override
    public String getEventId() {
        return "js_task_3rdextract_error";
    }
}
