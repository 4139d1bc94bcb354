/*
 * Plain data holder, extending WebDownloadInfo, for one downloadable music entry: a link, title,
 * view count, duration, icon and tag as strings, plus an int position. Every accessor only reads
 * or writes its field. Nothing is validated or parsed, and unset fields keep Java's defaults of
 * null and 0.
 */
package com.ralriren.dao.entity;

import com.ralriren.utils.download.WebDownloadInfo;

public class YTMusicDownloadInfo extends WebDownloadInfo {
    private String downloadUrl;
    private String title;
    /**
     * View count and duration stay as the strings they were set to, so any numeric parsing or
     * formatting must happen in the caller.
     */
    private String viewCount;
    private String durationStr;
    private String icon;
    private String tag;
    /**
     * Stays 0 until setAdapterPosition is called, and nothing here checks it against the size of
     * any list.
     */
    private int adapterPosition;

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    public void setDurationStr(String durationStr) {
        this.durationStr = durationStr;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDurationStr() {
        return durationStr;
    }

    public String getIcon() {
        return icon;
    }

    public String getTag() {
        return tag;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getTitle() {
        return title;
    }
}
