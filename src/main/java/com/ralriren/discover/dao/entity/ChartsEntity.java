/*
 * A Room entity for rows of tb_d_charts that holds a chart's cover, title, id and two timestamps,
 * with one getter and one setter per column.
 */
package com.ralriren.discover.dao.entity;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Rows are keyed by the generated auto_generate_id, while the unique index keeps only one row per
 * id. Inserting a second row with an existing id breaks that index unless the insert's conflict
 * strategy handles it.
 */
@Entity(tableName = "tb_d_charts", indices = {@Index(value = {"id"}, unique = true)})
public class ChartsEntity {
    @PrimaryKey(autoGenerate = true)
    private long auto_generate_id;

    private String cover;
    private String title;
    private long update_time;
    private long create_time;
    private long id;

    public long getAuto_generate_id() {
        return auto_generate_id;
    }

    public String getCover() {
        return cover;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setAuto_generate_id(long auto_generate_id) {
        this.auto_generate_id = auto_generate_id;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    @Override
    public String toString() {
        // auto_generate_id is left out of this string.
        return "ChartsEntity{" +
                "id=" + id +
                ", cover='" + cover + '\'' +
                ", title='" + title + '\'' +
                ", update_time=" + update_time +
                ", create_time=" + create_time +
                '}';
    }
}
