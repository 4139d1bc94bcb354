package com.ralriren.discover.data;

import com.ralriren.discover.dao.entity.ArtistNetEntity;

import java.util.List;

/**
 * Response body of the artist list: result holds one page of artists and the key of the next page
 * ("-1" after the last one).
 */
public class Artist {

    public ArtistList result;

    public ArtistList getResult() {
        return result;
    }

    public void setResult(ArtistList result) {
        this.result = result;
    }

    public static class ArtistList {
        public List<ArtistNetEntity> artists;
        public String lastkey;

        public List<ArtistNetEntity> getArtists() {
            return artists;
        }

        public String getLastkey() {
            return lastkey;
        }

        public void setArtists(List<ArtistNetEntity> artists) {
            this.artists = artists;
        }

        public void setLastkey(String lastkey) {
            this.lastkey = lastkey;
        }
    }
}
