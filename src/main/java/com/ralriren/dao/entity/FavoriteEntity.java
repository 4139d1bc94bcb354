/*
 * Room row in tb_favorite describing a favorited file by name, size, location and an optional Uri
 * stored through UriConverter. The row is keyed by sysId, which the caller sets rather than Room
 * generating it; downloaded() and convertMusicEntity turn a row into a status check or a playable
 * MusicEntity.
 */
package com.ralriren.dao.entity;

import android.net.Uri;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import app.binding.UriConverter;

@Entity(tableName = "tb_favorite")
@TypeConverters(UriConverter.class)
public class FavoriteEntity {
    @PrimaryKey
    private int sysId;

    private long id;
    private String filename;
    private long filesize;
    private String file_locate;

    private Uri uri;

    /**
     * Copies only the uri (as a string), the title and the size; every other MusicEntity field
     * keeps its default. The favorite's uri must be non-null, because toString is called on it.
     */
    public static MusicEntity convertMusicEntity(FavoriteEntity favoriteEntity) {
        MusicEntity musicEntity = new MusicEntity();
        musicEntity.setUri(favoriteEntity.getUri().toString());
        musicEntity.setTitle(favoriteEntity.getFilename());
        musicEntity.setSize(favoriteEntity.getFilesize());
        return musicEntity;
    }

    /**
     * True when either a system id or a uri is present, so a row with sysId 0 and no uri counts as
     * not downloaded.
     */
    public boolean downloaded() {
        return this.sysId != 0 || this.uri != null;
    }

    public String getFile_locate() {
        return file_locate;
    }

    public String getFilename() {
        return filename;
    }

    public long getFilesize() {
        return filesize;
    }

    public long getId() {
        return id;
    }

    public int getSysId() {
        return sysId;
    }

    public Uri getUri() {
        return uri;
    }

    public void setFile_locate(String file_locate) {
        this.file_locate = file_locate;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSysId(int sysId) {
        this.sysId = sysId;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

}
