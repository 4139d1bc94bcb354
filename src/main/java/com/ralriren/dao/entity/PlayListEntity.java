package com.ralriren.dao.entity;

import android.content.ContentResolver;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "tb_music_play_list", indices = {@Index(value = {"sysId","list_title","uri"}, unique = true)})
public class PlayListEntity {

    @PrimaryKey(autoGenerate = true)
    private long id;
    @Embedded
    private MusicEntity musicEntity;
    private String list_title;
    private long addTime;

    // listCount and onlineUrl have no columns and read back as 0 and null after a load.
    @Ignore
    private int listCount;

    @Ignore
    private String onlineUrl;

    // Wraps the given entity without copying it, so later changes to that MusicEntity show in this
    // entry; addTime is the current epoch millis.
    public static PlayListEntity convert(MusicEntity musicEntity) {
        PlayListEntity playListEntity = new PlayListEntity();
        playListEntity.setMusicEntity(musicEntity);
        playListEntity.addTime = System.currentTimeMillis();
        return playListEntity;
    }

    public static PlayListEntity convert(DownloadHistoryEntity downloadHistoryEntity) {
        PlayListEntity playListEntity = new PlayListEntity();
        MusicEntity musicEntity = new MusicEntity();
        // A missing uri becomes the empty string, so the embedded uri column is never null for
        // entries built here.
        String uriStr = downloadHistoryEntity.getUri() != null ? downloadHistoryEntity.getUri().toString() : "";
        musicEntity.setUri(uriStr);
        if (downloadHistoryEntity.getUri() != null
                && ContentResolver.SCHEME_CONTENT.equals(downloadHistoryEntity.getUri().getScheme())) {
            try {
                musicEntity.setSysId(Long.parseLong(uriStr.substring(uriStr.lastIndexOf("/") + 1)));
            } catch (NumberFormatException ignore) {
            }
        }
        musicEntity.setFilePath(downloadHistoryEntity.getPath());
        musicEntity.setTitle(downloadHistoryEntity.getName());
        // A fixed placeholder artist, which MusicEntity.createShareMsg treats as unknown.
        musicEntity.setArtist("<unknown>");
        musicEntity.setSize(downloadHistoryEntity.getTotalSize());
        playListEntity.setMusicEntity(musicEntity);
        playListEntity.addTime = System.currentTimeMillis();
        return playListEntity;
    }

    public long getAddTime() {
        return addTime;
    }

    public long getId() {
        return id;
    }

    public int getListCount() {
        return listCount;
    }

    public String getList_title() {
        return list_title;
    }

    public MusicEntity getMusicEntity() {
        return musicEntity;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setListCount(int listCount) {
        this.listCount = listCount;
    }

    public void setList_title(String list_title) {
        this.list_title = list_title;
    }

    public void setMusicEntity(MusicEntity musicEntity) {
        this.musicEntity = musicEntity;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }
}
