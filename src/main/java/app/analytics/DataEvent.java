/*
 * Base for analytics events that carry one source value and share helpers turning source types and
 * ids into field values; createData merges the shared public fields with the subclass's own.
 */
package app.analytics;

import android.text.TextUtils;

import app.main.util.download.extractor.WebViewExtractor;

import java.util.Map;

public abstract class DataEvent<SourceData> extends BaseEvent {

    public SourceData data;

    public DataEvent(SourceData data) {
        this.data = data;
    }

    public abstract void addPrivateData(Map<String, Object> fields);

    public int getCmt(String type) {
        // Lowercases first, so a null type throws; e.g. "YTB" gives 4, "extractor" gives 9 or 7
        // depending on WebViewExtractor.useSelfJsExtractor(), and any unmatched type gives 1.
        type = type.toLowerCase();
        int cmt;
        if (type.equals("ytb")) {
            cmt = 4;
        } else if (type.equals("search")) {
            cmt = 2;
        } else if (type.equals("soundcloud")) {
            cmt = 3;
        } else if (type.equals("joox")) {
            cmt = 5;
        } else if (type.equals("moundo")) {
            cmt = 6;
        } else if (type.equals("extractor")) {
            if (WebViewExtractor.useSelfJsExtractor()) {
                cmt = 9;
            } else {
                cmt = 7;
            }
        } else {
            cmt = 1;
        }
        return cmt;
    }

    public String getVId(String videoId, String fallbackId) {
        return TextUtils.isEmpty(videoId)? fallbackId : videoId;
    }

    public int getVType(String type) {
        // Case-insensitive: "Ytb" gives 1 and anything else gives 2; a null type throws.
        if ("ytb".equals(type.toLowerCase())) {
            return 1;
        }
        return 2;
    }

    public final Map<String, Object> createData() {
        Map<String, Object> publicfields = createPublicFields();
        // Private fields go into the same map after the public ones, so a subclass key equal to a
        // public key would replace it.
        addPrivateData(publicfields);
        return publicfields;
    }
}
