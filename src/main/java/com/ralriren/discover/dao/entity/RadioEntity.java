package com.ralriren.discover.dao.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.ralriren.dao.entity.MusixEntity;

/**
 * A radio station of the discover Radio tab, cached in tb_d_radio. url is the stream that is played
 * and cb_url the callback hit when the station is tapped.
 */
@Entity(tableName = "tb_d_radio")
public class RadioEntity extends MusixEntity {
    @PrimaryKey(autoGenerate = true)
    private long auto_generate_id;

    private String url;
    private String cover;
    private long update_time;
    private long create_time;
    private String title;
    private String desc;
    private String cb_url;

    public long getAuto_generate_id() {
        return auto_generate_id;
    }

    public String getCb_url() {
        return cb_url;
    }

    public String getCover() {
        return cover;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public String getUrl() {
        return url;
    }

    public void setAuto_generate_id(long auto_generate_id) {
        this.auto_generate_id = auto_generate_id;
    }

    public void setCb_url(String cb_url) {
        this.cb_url = cb_url;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
