package com.ralriren.discover.dao.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.ralriren.dao.entity.MusixEntity;

/**
 * A followed artist, kept in tb_d_artist by the artist id; the row exists while it is followed.
 */
@Entity(tableName = "tb_d_artist")
public class ArtistEntity extends MusixEntity {
    @PrimaryKey
    private long id;
    private String name;
    private String cover;
    private String cb_url;
    private boolean follow;

    /**
     * Copies the artist to be followed; the copy is marked followed.
     */
    public static ArtistEntity changeArtistNetEntityToArtistEntity(ArtistNetEntity artist) {
        ArtistEntity entity = new ArtistEntity();
        entity.setId(artist.getId());
        entity.setName(artist.getName());
        entity.setCover(artist.getCover());
        entity.setCb_url(artist.getCb_url());
        entity.setFollow(true);
        return entity;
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
