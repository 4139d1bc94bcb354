/*
 * Builds the fields every event shares: its id, the current time in milliseconds, a freshly
 * generated record id and the network type lowercased with the US locale.
 */
package app.analytics;

import app.util.TaskIdUtils;
import app.net.NetworkTypeHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class BaseEvent {


    public Map<String, Object> createPublicFields() {
        // Each call makes a new map with a new timestamp and record id, so callers may add to it
        // freely.
        Map<String, Object> publicFields = new HashMap<>();
        publicFields.put("event_id", getEventId());
        publicFields.put("event_t", System.currentTimeMillis());
        publicFields.put("record_id", TaskIdUtils.generateTaskId());
        publicFields.put("network", NetworkTypeHelper.getNetWorkType().toLowerCase(Locale.US));
        return publicFields;
    }


    public abstract String getEventId();

    /**
     * Always throws IllegalArgumentException and never returns normally.
     */
    public void throwExceptionForInterruption() {
        throw new IllegalArgumentException("add data interruption");
    }
}
