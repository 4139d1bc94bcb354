package com.ralriren.discover.data;

import com.ralriren.discover.dao.entity.RadioEntity;

import java.util.List;

/**
 * Response body of the radio request: result holds one page of stations under "songs".
 */
public class Radios {

    public RadioList result;

    public RadioList getResult() {
        return result;
    }

    public void setResult(RadioList result) {
        this.result = result;
    }

    public static class RadioList {
        public List<RadioEntity> songs;

        public List<RadioEntity> getSongs() {
            return songs;
        }

        public void setSongs(List<RadioEntity> songs) {
            this.songs = songs;
        }
    }
}
