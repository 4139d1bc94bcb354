/*
 * Room row in x_push storing one push event map, keyed by record_id, with the map written as JSON
 * through PushEventsDataConverter. newEntity builds a row from a raw event map; up_state starts at
 * 0 and is changed by callers through its setter.
 */
package com.ralriren.dao.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Map;

@Entity(tableName = "x_push")
@TypeConverters({PushEventsDataConverter.class})
public class PushEventEntity {
    @NonNull
    @PrimaryKey
    private String record_id;
    private String event_id;
    private long save_time;
    private Map<String, Object> event_content;
    private int up_state;


    // Reads record_id and event_id from the map by cast, so a non-String value under either key
    // throws ClassCastException. The whole map, including those two keys, is kept by reference as
    // event_content, and save_time is the current epoch millis.
    public static PushEventEntity newEntity(Map<String, Object> event) {
        PushEventEntity entity = new PushEventEntity();
        entity.record_id = (String) event.get("record_id");
        entity.event_id = (String) event.get("event_id");
        entity.save_time = System.currentTimeMillis();
        entity.event_content = event;
        entity.up_state = 0;
        return entity;
    }

    public Map<String, Object> getEvent_content() {
        return event_content;
    }

    public String getEvent_id() {
        return event_id;
    }

    @NonNull
    public String getRecord_id() {
        return record_id;
    }

    public long getSave_time() {
        return save_time;
    }

    public int getUp_state() {
        return up_state;
    }

    public void setEvent_content(Map<String, Object> event_content) {
        this.event_content = event_content;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setRecord_id(@NonNull String record_id) {
        this.record_id = record_id;
    }

    public void setSave_time(long save_time) {
        this.save_time = save_time;
    }

    public void setUp_state(int up_state) {
        this.up_state = up_state;
    }
}
