/*
 * A Room entity for rows of tb_d_new, one per id and album_id pair, holding metadata, several URLs
 * and a list of file entries that NewEntitiesDataConverter stores as JSON. Two fields, mv_url and
 * downloadState, are ignored by Room and live only in memory. getMv_url derives mv_url from the
 * file list on demand and keeps the result, while the other members are plain getters and setters.
 */
package com.ralriren.discover.dao.entity;

import android.text.TextUtils;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.ralriren.dao.entity.MusixEntity;

import java.util.Iterator;
import java.util.List;

/**
 * Because the index is on the pair, an id may repeat under different album_id values, but not
 * twice under the same one.
 */
@Entity(tableName = "tb_d_new", indices = {@Index(value = {"id", "album_id"}, unique = true)})
@TypeConverters({NewEntitiesDataConverter.class})
public class NewEntity extends MusixEntity {
    @PrimaryKey(autoGenerate = true)
    private long auto_generate_id;
    // The converter named on the class saves this list as a single JSON text column.
    private List<FListEntity> f_list;

    private long id;
    private long album_id;
    private String artist;
    private String cover;
    private String length_format;
    private String th_id;
    private String title;
    private long update_time;
    private long create_time;
    private String url;
    private String cb_url;
    private String relative_path;
    //针对MV的特殊处理的下载地址
    @Ignore
    private String mv_url = "";

    @Ignore
    private int downloadState;

    public long getAlbum_id() {
        return album_id;
    }

    public String getArtist() {
        return artist;
    }

    public long getAuto_generate_id() {
        return auto_generate_id;
    }

    public String getCb_url() {
        return cb_url;
    }

    public String getCover() {
        return cover;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public List<FListEntity> getF_list() {
        return f_list;
    }

    public long getId() {
        return id;
    }

    public String getLength_format() {
        return length_format;
    }

    public String getMv_url() {
        // A scan runs only while mv_url is empty and f_list has entries. Once a path is found it
        // is cached, so later changes to f_list do not change the result.
        if (null != f_list && !f_list.isEmpty() && TextUtils.isEmpty(mv_url)) {
            Iterator<FListEntity> iterator = f_list.iterator();
            while (iterator.hasNext()) {
                final FListEntity fListEntity = iterator.next();
                // For entries (1, "a"), (4, "") and (4, "b") the result is "b". If no entry
                // matches, "" is returned and the list is scanned again on the next call.
                if (fListEntity.getFormat_type() == 4 && !TextUtils.isEmpty(fListEntity.getRelative_path())) {
                    mv_url = fListEntity.getRelative_path();
                    break;
                }
            }
        }
        return mv_url;
    }

    public String getRelative_path() {
        return relative_path;
    }

    public String getTh_id() {
        return th_id;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public String getUrl() {
        return url;
    }

    public void setAlbum_id(long album_id) {
        this.album_id = album_id;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAuto_generate_id(long auto_generate_id) {
        this.auto_generate_id = auto_generate_id;
    }

    public void setCb_url(String cb_url) {
        this.cb_url = cb_url;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setF_list(List<FListEntity> f_list) {
        this.f_list = f_list;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLength_format(String length_format) {
        this.length_format = length_format;
    }

    public void setRelative_path(String relative_path) {
        this.relative_path = relative_path;
    }

    public void setTh_id(String th_id) {
        this.th_id = th_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // This prints the mv_url field directly, so it shows "" until getMv_url has found a path;
        // f_list, cb_url and auto_generate_id are left out.
        return "NewEntity{" +
                "id=" + id +
                ", album_id=" + album_id +
                ", artist='" + artist + '\'' +
                ", cover='" + cover + '\'' +
                ", length_format='" + length_format + '\'' +
                ", th_id='" + th_id + '\'' +
                ", title='" + title + '\'' +
                ", update_time=" + update_time +
                ", create_time=" + create_time +
                ", url='" + url + '\'' +
                ", relative_path='" + relative_path + '\'' +
                ", mv_url='" + mv_url + '\'' +
                ", downloadState=" + downloadState +
                '}';
    }
}
