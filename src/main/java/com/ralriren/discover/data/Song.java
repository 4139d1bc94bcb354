package com.ralriren.discover.data;

import com.ralriren.discover.dao.entity.NewEntity;

import java.util.List;

/**
 * Response body of the song lists (new songs, an album's or an artist's songs): result holds one
 * page of songs and the key of the next page ("-1" after the last one).
 */
public class Song {

    public SongList result;

    public SongList getResult() {
        return result;
    }

    public void setResult(SongList result) {
        this.result = result;
    }

    public static class SongList {
        public List<NewEntity> songs;
        public String lastkey;

        public List<NewEntity> getSongs() {
            return songs;
        }

        public String getLastkey() {
            return lastkey;
        }

        public void setSongs(List<NewEntity> songs) {
            this.songs = songs;
        }

        public void setLastkey(String lastkey) {
            this.lastkey = lastkey;
        }
    }
}
