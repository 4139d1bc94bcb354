/*
 * Room row for one entry in tb_download_history, holding a download's source url, name, category,
 * save path, total size, time and status. Fields marked @Ignore get no column, so parse status,
 * progress, position, cdn url, channel, unique key and task id live only on the in-memory object
 * and come back at their defaults (0, 0f or null) whenever a row is loaded. The uri column is
 * stored through UriConverter, and PlayListEntity.convert turns a row into a playlist entry.
 */
package com.ralriren.dao.entity;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import app.binding.UriConverter;

@Entity(tableName = "tb_download_history")
@TypeConverters(value = UriConverter.class)
public class DownloadHistoryEntity {
    /**
     * Room assigns a fresh id on insert while this is 0; a non-zero id is written as given.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    private int status;

    /**
     * Transient parse state with no column, so it resets to 0 on every load.
     */
    @Ignore
    private int parse_status;

    @Ignore
    private float progress;
    @Ignore
    private int position;

    @Ignore
    private String cdnUrl;

    @Ignore
    private String channel;

    private String url;

    @Ignore
    private String uniquekey;
    public String category;

    private long totalSize;

    private long time;

    public String name;

    private String path;

    /**
     * Converted to and from a column by UriConverter; PlayListEntity.convert reads its scheme and
     * last path segment to derive a MediaStore id.
     */
    private Uri uri;

    /**
     * Nullable, so callers must handle a null task id, which is also its state after every
     * database load.
     */
    @Ignore
    private @Nullable String taskId;

    public String getCategory() {
        return category;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public String getChannel() {
        return channel;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getParse_status() {
        return parse_status;
    }

    public String getPath() {
        return path;
    }

    public int getPosition() {
        return position;
    }

    public float getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }

    public String getTaskId() {
        return taskId;
    }

    public long getTime() {
        return time;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getUniquekey() {
        return uniquekey;
    }

    public Uri getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParse_status(int parse_status) {
        this.parse_status = parse_status;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setUniquekey(String uniquekey) {
        this.uniquekey = uniquekey;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
