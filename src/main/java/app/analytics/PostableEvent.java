/*
 * Base for events that add their own fields to the shared public ones and declare whether they are
 * open and whether to post immediately; createData builds the merged map.
 */
package app.analytics;

import java.util.Map;

public abstract class PostableEvent<SourceData> extends BaseEvent {

    public SourceData data;

    public PostableEvent(SourceData data) {
        this.data = data;
    }

    public abstract void addPrivateData(Map<String, Object> fields);

    public abstract boolean isNeedTryPostImmediately();

    public abstract boolean isOpen();

    public final Map<String, Object> createData() {
        Map<String, Object> publicfields = createPublicFields();
        addPrivateData(publicfields);
        return publicfields;
    }
}
