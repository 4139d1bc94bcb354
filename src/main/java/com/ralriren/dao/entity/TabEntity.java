/*
 * Room row in tb_tab keyed by a non-null title, describing a tab by script, url, key, version,
 * type, id, request headers, scale and user agent; the headers are stored through MapConverter. It
 * is also Parcelable: writeToParcel and the Parcel constructor walk the same field order, with the
 * header map written as a count followed by key and value pairs.
 */
package com.ralriren.dao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import app.binding.MapConverter;

import java.util.HashMap;
import java.util.Map;

@Entity(tableName = "tb_tab")
@TypeConverters(value = MapConverter.class)
public class TabEntity implements Parcelable {
    @NonNull
    @PrimaryKey
    private String title = "";
    private String js;
    private String url;
    private String key;
    private long ver;
    private int type;
    private int id;
    /**
     * Initialized to an empty map so a new instance can be parceled, because writeToParcel reads
     * its size directly.
     */
    private Map<String, String> header = new HashMap<>();
    private int scale;
    private String userAgent;

    public Map<String, String> getHeader() {
        return header;
    }

    public int getId() {
        return id;
    }

    public String getJs() {
        return js;
    }

    public String getKey() {
        return key;
    }

    public int getScale() {
        return scale;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public long getVer() {
        return ver;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJs(String js) {
        this.js = js;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setVer(long ver) {
        this.ver = ver;
    }


    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.js);
        dest.writeString(this.url);
        dest.writeString(this.key);
        dest.writeLong(this.ver);
        dest.writeInt(this.type);
        dest.writeInt(this.id);
        // Writes the count first, then one key and one value per entry. For example, the map
        // {"a":"b"} is written as 1, "a", "b", and the reader relies on this count to know how
        // many pairs follow.
        dest.writeInt(this.header.size());
        for (Map.Entry<String, String> entry : this.header.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public TabEntity() {
    }

    public TabEntity(Parcel in) {
        this.title = in.readString();
        this.js = in.readString();
        this.url = in.readString();
        this.key = in.readString();
        this.ver = in.readLong();
        this.type = in.readInt();
        this.id = in.readInt();
        int headerSize = in.readInt();
        // Pre-sized with the stored count, then refilled pair by pair; the entries end up in the
        // HashMap's own iteration order, which is not fixed.
        this.header = new HashMap<>(headerSize);
        for (int i = 0; i < headerSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.header.put(key, value);
        }
    }

    /**
     * Lets Android rebuild single instances and typed arrays from a parcel.
     */
    public static final Parcelable.Creator<TabEntity> CREATOR = new Parcelable.Creator<TabEntity>() {
        @Override
        public TabEntity createFromParcel(Parcel source) {
            return new TabEntity(source);
        }

        @Override
        public TabEntity[] newArray(int size) {
            return new TabEntity[size];
        }
    };
}
