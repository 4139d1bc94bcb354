package com.ralriren.discover.dao.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.ralriren.dao.entity.MusixEntity;

/**
 * An artist of the discover Artists tab as the server lists it. follow is set locally from the
 * followed artists (ArtistEntity).
 */
@Entity(tableName = "tb_d_artist_net")
public class ArtistNetEntity extends MusixEntity implements Cloneable {
    @PrimaryKey
    private long id;
    private String name;
    private String cover;
    private String cb_url;
    private boolean follow;

    /**
     * Shallow copy, so a changed follow flag gives the list a new item instead of editing the old.
     */
    public ArtistNetEntity cloneMyself() {
        try {
            return (ArtistNetEntity) this.clone();
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }

    public String getCb_url() {
        return cb_url;
    }

    public String getCover() {
        return cover;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setCb_url(String cb_url) {
        this.cb_url = cb_url;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
