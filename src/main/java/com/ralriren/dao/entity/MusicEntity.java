/*
 * Central track record: a Room row in tb_music describing one audio item by file, MediaStore ids,
 * album, artist, size, date, duration, online-source fields and several flags, keyed by sysId.
 * PlayListEntity and RecentPlayListEntity embed it with @Embedded, so its field names become their
 * columns, and their unique indices refer to its sysId and uri columns. Fields marked @Ignore hold
 * UI or transfer state and come back at their initial values after a load. copy duplicates the
 * stored metadata, createShareMsg formats share text, and parseUri and getAlbumUri turn stored
 * values into Uri objects.
 */
package com.ralriren.dao.entity;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import app.prefs.AppPreferences;
import app.res.ids.StringResources;
import app.util.AppContext;
import app.util.DateUtils;
import app.util.Logger;

import java.util.Locale;

@Entity(tableName = "tb_music")
public class MusicEntity extends MusixEntity {
    private String displayName;

    private String filePath;

    private String md5;

    /**
     * Kept as a String rather than a Uri; parseUri converts it on demand. FavoriteEntity and
     * PlayListEntity fill it from Uri.toString() or with an empty string.
     */
    private String uri;

    private String dir;

    private String album;
    private long albumId;

    /**
     * Also used to build the album uri.
     */
    @PrimaryKey
    private long sysId;
    private String title;
    private long size;
    private long date;
    private long duration;

    private String ytTitle;
    private String ytUrl;
    @Ignore
    private String ytCndUrl;
    private String ytFileId;
    private String coverUrl;
    private String searchTitle;

    private String artist;

    private long artistId;

    @Ignore
    private String durationStr;
    /**
     * A persisted flag that starts true on a new object; unlike the ignored fields, a value saved
     * as false survives a reload.
     */
    private boolean checkedDuration = true;
    @Ignore
    private boolean checked;
    /**
     * Not persisted, so every loaded row reports isAudio as true until a caller sets it.
     */
    @Ignore
    private boolean isAudio = true;
    @Ignore
    private int progress;
    private boolean isOnline;
    private boolean isRadio;
    private boolean isFavorites;
    private boolean isDelete;

    @Ignore
    private String from;

    @Ignore
    private boolean shareMultiple;

    public MusicEntity() {
    }

    /**
     * Builds a new instance from the stored metadata: ids, title, names, path, dir, size, date,
     * album, duration, artist, favorite flag, md5, uri and search title. The yt fields, coverUrl,
     * the online, radio and delete flags, checkedDuration and all ignored fields are not copied
     * and keep their defaults, so a copy starts with isOnline false even when the source was
     * online. Strings are shared references, which is harmless because String is immutable.
     */
    public static MusicEntity copy(MusicEntity of) {
        MusicEntity me = new MusicEntity();
        me.setSysId(of.getSysId());
        me.setTitle(of.getTitle());
        me.setDisplayName(of.getDisplayName());
        me.setFilePath(of.getFilePath());

        me.setDir(of.getDir());
        me.setSize(of.getSize());
        me.setDate(of.getDate());

        me.setAlbumId(of.getAlbumId());
        me.setDuration(of.getDuration());
        me.setAlbum(of.getAlbum());

        me.setArtistId(of.getArtistId());
        me.setArtist(of.getArtist());

        me.setFavorites(of.isFavorites());
        me.setMd5(of.getMd5());
        me.setUri(of.getUri());

        me.setSearchTitle(of.getSearchTitle());
        return me;
    }

    public String createShareMsg() {
        // Null, empty, "<unknown>" and "unknown" all count as no artist. The comparison is exact
        // and case-sensitive, so "Unknown" counts as a real artist. PlayListEntity.convert sets
        // "<unknown>" for downloaded files, which sends them through the title-only branch.
        boolean isUnknownArtist = TextUtils.isEmpty(getArtist()) || TextUtils.equals(getArtist(), "<unknown>") || TextUtils.equals(getArtist(), "unknown");
        // Guarded so the log string, with its formatted date, is built only when debug logging is
        // on.
        if (Logger.debugEnabled) {
            Logger.debug("waShareFile", "filePath=" + getFilePath() + ",getUri=" + getUri() + ",getDate=" + DateUtils.getDate(getDate(), "yyyy-MM-dd kk:mm:ss")
                    + ",getTitle=" + getTitle() + ",getArtist=" + getArtist());
        }
        if (isUnknownArtist) {
            // The two string resources take different argument lists: title and share host here,
            // and artist, title and share host below. Locale.US keeps formatting independent of
            // the device locale. For example, artist "<unknown>" with title "Song" fills this
            // first template with "Song" and the host.
            return String.format(Locale.US, AppContext.getInstance().getString(StringResources.share_music_content),
                    getTitle(), AppPreferences.getShareHost());
        } else {
            return String.format(Locale.US, AppContext.getInstance().getString(StringResources.share_artist_music_content),
                    getArtist(), getTitle(), AppPreferences.getShareHost());
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getMd5() {
        return md5;
    }

    public String getUri() {
        return uri;
    }

    public String getDir() {
        return dir;
    }

    public String getAlbum() {
        return album;
    }

    public long getAlbumId() {
        return albumId;
    }

    public long getSysId() {
        return sysId;
    }

    public String getTitle() {
        return title;
    }

    public long getSize() {
        return size;
    }

    public long getDate() {
        return date;
    }

    public long getDuration() {
        return duration;
    }

    public String getArtist() {
        return artist;
    }

    public long getArtistId() {
        return artistId;
    }

    public String getDurationStr() {
        return durationStr;
    }

    public boolean isCheckedDuration() {
        return checkedDuration;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isAudio() {
        return isAudio;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean isRadio() {
        return isRadio;
    }

    public boolean isFavorites() {
        return isFavorites;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public String getYtTitle() {
        return ytTitle;
    }

    public String getYtUrl() {
        return ytUrl;
    }

    public String getYtCndUrl() {
        return ytCndUrl;
    }

    public String getYtFileId() {
        return ytFileId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getSearchTitle() {
        return searchTitle;
    }

    public String getFrom() {
        return from;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setSysId(long sysId) {
        this.sysId = sysId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setArtistId(long artistId) {
        this.artistId = artistId;
    }

    public void setDurationStr(String durationStr) {
        this.durationStr = durationStr;
    }

    public void setCheckedDuration(boolean checkedDuration) {
        this.checkedDuration = checkedDuration;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setAudio(boolean audio) {
        isAudio = audio;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setRadio(boolean radio) {
        isRadio = radio;
    }

    public void setFavorites(boolean favorites) {
        isFavorites = favorites;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public void setYtTitle(String ytTitle) {
        this.ytTitle = ytTitle;
    }

    public void setYtUrl(String ytUrl) {
        this.ytUrl = ytUrl;
    }

    public void setYtCndUrl(String ytCndUrl) {
        this.ytCndUrl = ytCndUrl;
    }

    public void setYtFileId(String ytFileId) {
        this.ytFileId = ytFileId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setSearchTitle(String searchTitle) {
        this.searchTitle = searchTitle;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public boolean isShareMultiple() {
        return shareMultiple;
    }

    public void setShareMultiple(boolean shareMultiple) {
        this.shareMultiple = shareMultiple;
    }

    /**
     * Returns null for a null or empty uri string instead of parsing it, so callers get either a
     * usable Uri or null.
     */
    public Uri parseUri() {
        return TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
    }

    public Uri getAlbumUri() {
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, sysId);
    }
}
