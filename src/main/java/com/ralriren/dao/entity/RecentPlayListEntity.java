package com.ralriren.dao.entity;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * The unique index on the embedded sysId and uri allows one row per track, whatever the number of
 * plays.
 */
@Entity(tableName = "recent_play_list", indices = {@Index(value = {"sysId", "uri"}, unique = true)})
public class RecentPlayListEntity {
    // Room assigns the id when it is 0 on insert.
    @PrimaryKey(autoGenerate = true)
    private long id;
    @Embedded
    private MusicEntity musicEntity;
    private long playTime;
    private long addTime;

    public long getAddTime() {
        return addTime;
    }

    public long getId() {
        return id;
    }

    public MusicEntity getMusicEntity() {
        return musicEntity;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMusicEntity(MusicEntity musicEntity) {
        this.musicEntity = musicEntity;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }
}
