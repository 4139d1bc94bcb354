/*
 * Holds the state of one playback as plain mutable fields that callers set and read through paired
 * getters and setters. Nothing here validates or links the fields, so keeping title, artist,
 * duration, progress and the current entity consistent with one another is up to whoever writes
 * them.
 */
package com.ralriren.model;

import com.ralriren.dao.entity.MusicEntity;

public class MusicPlayModel {

    private boolean isRadio;

    private boolean isOnline;

    private String title;


    private String artist;

    private int duration;

    private int progress;

    private boolean isPause;

    /**
     * Starts at 0, and setRepeatMode stores any int unchecked, so the allowed values are decided
     * only by the code that reads it.
     */
    private int repeatMode = 0;

    /**
     * Null until setError is called, and setError(null) returns it to that state, so null means no
     * error is currently stored.
     */
    private Throwable error = null;

    private MusicEntity currentEntity;

    private String nextTitle;

    public String getArtist() {
        return artist;
    }

    public MusicEntity getCurrentEntity() {
        return currentEntity;
    }

    public int getDuration() {
        return duration;
    }

    public Throwable getError() {
        return error;
    }

    public String getNextTitle() {
        return nextTitle;
    }

    public int getProgress() {
        return progress;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public String getTitle() {
        return title;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean isPause() {
        return isPause;
    }

    public boolean isRadio() {
        return isRadio;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCurrentEntity(MusicEntity currentEntity) {
        this.currentEntity = currentEntity;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public void setNextTitle(String nextTitle) {
        this.nextTitle = nextTitle;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRadio(boolean radio) {
        isRadio = radio;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
