/*
 * Base for sources of pending events that the uploader batches: getData loads the source,
 * changeToMapList turns it into event maps, and the start, success and failure hooks run around
 * the upload, by default only logging when debug logging is on.
 */
package app.analytics;

import app.util.Logger;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class EventPoster<SourceData> {

    public SourceData data;

    public abstract SourceData getData();

    public abstract List<Map<String, Object>> changeToMapList(SourceData data);

    /**
     * Returning false makes the uploader drop this poster before its data is read.
     */
    public boolean preCheck() {
        return true;
    }

    public void startPost() {
        if (Logger.debugEnabled) {
            Logger.debug("post_event_r", "post event start");
        }
    }

    public void postSuccess() {
        if (Logger.debugEnabled) {
            Logger.debug("post_event_r", "post event success");
        }
    }

    public void postFailure() {
        if (Logger.debugEnabled) {
            Logger.debug("post_event_r", "post event failure");
        }
    }

    public final List<Map<String, Object>> generateNeedPushMapList() {
        // The loaded data is stored in the field before conversion; any Throwable from the
        // conversion yields an empty list, which the uploader treats as nothing to send, but
        // errors from getData are not caught here.
        data = getData();
        try {
            return changeToMapList(data);
        } catch (Throwable throwable) {
            return Collections.emptyList();
        }
    }
}
