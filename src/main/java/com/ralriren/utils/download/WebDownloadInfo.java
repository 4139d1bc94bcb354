/*
 * A Serializable record of one download task: source and CDN URLs, target name and path, request
 * data such as referer and cookie, sizes, progress and a state code. The named methods move
 * download_state between the STATE_* constants, and the is methods test it. convertSuccessHistory
 * and convertHistory copy a task into a DownloadHistoryEntity. An instance whose category is the
 * poison constant marks a sentinel task, recognised by isPoison.
 */
package com.ralriren.utils.download;

import android.net.Uri;
import android.text.TextUtils;

import androidx.room.Ignore;

import com.ralriren.dao.entity.DownloadHistoryEntity;

import app.media.FileStorage;
import app.util.download.fast.ConfigStore;

import java.io.Serializable;

public class WebDownloadInfo implements Serializable {

    @Ignore
    public String category;

    @Ignore
    private String path;

    @Ignore
    private String id;

    public String name;

    @Ignore
    private String mimeType;

    @Ignore
    private String url;

    @Ignore
    private String cdnUrl;

    @Ignore
    private String mvCdnUrl;

    // 下载状态
    @Ignore
    private int download_state = -1;

    @Ignore
    private long totalSize;

    @Ignore
    private long downloadSize;

    @Ignore
    private String totalFormatterSize;

    @Ignore
    private String channel;

    @Ignore
    private float progress;

    @Ignore
    private String file_id = "";

    @Ignore
    private String md5 = "";

    /**
     * Being transient, the Uri is left out of Java serialization and is null in a deserialized
     * copy.
     */
    @Ignore
    private transient Uri uri;

    @Ignore
    public static final int STATE_WAITING = 10;

    @Ignore
    public static final int STATE_DOWNLOADING = 11;

    @Ignore
    public static final int STATE_DOWNLOAD_SUCCESS = 12;

    @Ignore
    public static final int STATE_DOWNLOAD_FAILURE = 13;

    @Ignore
    public static final int STATE_PAUSE = 14;

    @Ignore
    public static final int STATE_CANCELED = 18;

    @Ignore
    public static final int STATE_PARSED = 16;

    @Ignore
    private String uniqueKey;

    @Ignore
    private String referer;

    @Ignore
    private String cookie;

    @Ignore
    private boolean isThirdYtb = false;

    @Ignore
    private boolean isRetryDownload = false;

    @Ignore
    private String downloadFrom;

    @Ignore
    private int downloadType;

    /**
     * Both retry settings are read from ConfigStore on every call rather than stored per task, so
     * a configuration change affects tasks already created.
     */
    public long getRetryInterval() {
        return ConfigStore.getRetryInterval();
    }

    public int getRetryTimesWhenFailed() {
        return ConfigStore.getRetryCount();
    }

    /**
     * download_state starts at -1, which matches no STATE_* constant, so every state test returns
     * false until a state is set.
     */
    public boolean isDownloading() {
        return download_state == STATE_DOWNLOADING;
    }

    public void startDownload() {
        download_state = STATE_DOWNLOADING;
    }

    public void setCancelTask() {
        download_state = STATE_CANCELED;
    }

    public void setChannel(String _chennel) {
        this.channel = _chennel;
    }

    public String getChannel() {
        return this.channel;
    }

    /**
     * A sentinel category; only isPoison and the poison factory use it.
     */
    @Ignore
    private static final String CATEGORY_POISON = "poison_pill";

    public void downloadSuccess() {
        download_state = STATE_DOWNLOAD_SUCCESS;
    }

    public void downloadFailure() {
        download_state = STATE_DOWNLOAD_FAILURE;
    }

    public boolean isDownloadSuccess() {
        return download_state == STATE_DOWNLOAD_SUCCESS;
    }

    public boolean isDownloadFailure() {
        return download_state == STATE_DOWNLOAD_FAILURE;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getDownload_state() {
        return download_state;
    }

    public void setDownload_state(int download_state) {
        this.download_state = download_state;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totle) {
        this.totalSize = totle;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long currentLength) {
        this.downloadSize = currentLength;
    }

    public String getTotalFormatterSize() {
        return totalFormatterSize;
    }

    public void setTotalFormatterSize(String totalFormatterSize) {
        this.totalFormatterSize = totalFormatterSize;
    }


    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public String getMvCdnUrl() {
        return mvCdnUrl;
    }

    public void setMvCdnUrl(String mvCdnUrl) {
        this.mvCdnUrl = mvCdnUrl;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setProgress(float p) {
        this.progress = p;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Gives a percentage from 0 to 100. For example, 512 of 2048 bytes gives 512 × 100.0 / 2048 =
     * 25.0. A totalSize of 0 gives 0 instead of a NaN or Infinity from float division.
     */
    public void computeProgress() {
        setProgress((this.totalSize == 0) ? 0 : this.downloadSize * 100.0F / this.totalSize);
    }

    public boolean isCancelTask() {
        return download_state == STATE_CANCELED;
    }

    public boolean isPause() {
        return download_state == STATE_PAUSE;
    }

    public boolean isWaiting() {
        return download_state == STATE_WAITING;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public boolean isThirdYtb() {
        return isThirdYtb;
    }

    public void setThirdYtb(boolean thridYtb) {
        isThirdYtb = thridYtb;
    }

    public boolean isRetryDownload() {
        return isRetryDownload;
    }

    public void setRetryDownload(boolean retryDownload) {
        isRetryDownload = retryDownload;
    }

    /**
     * Built by FileStorage from category and name, so it can differ from the path field, which
     * only changes through setPath.
     */
    public String getPreSavePath() {
        return FileStorage.getInstance().getFileSavePath(category, name);
    }

    public boolean isPoison() {
        return TextUtils.equals(CATEGORY_POISON, category);
    }

    /**
     * Only category is set, so every other field keeps its default, including download_state of
     * -1.
     */
    public static WebDownloadInfo grneratePoisonInstnce() {
        WebDownloadInfo downInfo = new WebDownloadInfo();
        downInfo.setCategory(CATEGORY_POISON);
        return downInfo;
    }

    /**
     * Does not touch progress; call computeProgress afterwards to keep the two in step.
     */
    public void increaseDownloadedSize(long delta) {
        downloadSize += delta;
    }

    /**
     * Status is fixed at 1 and the time is the moment of conversion. Unlike convertHistory, the
     * CDN URL and task id are not copied.
     */
    public static DownloadHistoryEntity convertSuccessHistory(WebDownloadInfo successFile) {
        DownloadHistoryEntity downloadHistoryEntity = new DownloadHistoryEntity();
        downloadHistoryEntity.setUrl(successFile.getUrl());
        downloadHistoryEntity.setName(successFile.getName());
        downloadHistoryEntity.setCategory(successFile.getCategory());
        downloadHistoryEntity.setPath(successFile.getPath());
        downloadHistoryEntity.setTotalSize(successFile.getTotalSize());
        downloadHistoryEntity.setStatus(1);
        downloadHistoryEntity.setTime(System.currentTimeMillis());
        downloadHistoryEntity.setUri(successFile.getUri());
        downloadHistoryEntity.setChannel(successFile.getChannel());
        downloadHistoryEntity.setUniquekey(successFile.getUniqueKey());
        return downloadHistoryEntity;
    }

    /**
     * Downloading maps to 0 and success to 1, while failure, pause and waiting keep their own
     * codes 13, 14 and 10. Canceled, parsed and the initial -1 fall through to default and record
     * 0, the same as downloading.
     */
    public static DownloadHistoryEntity convertHistory(WebDownloadInfo downloadInfo) {
        DownloadHistoryEntity downloadHistoryEntity = new DownloadHistoryEntity();
        downloadHistoryEntity.setUrl(downloadInfo.getUrl());
        downloadHistoryEntity.setCdnUrl(downloadInfo.getCdnUrl());
        downloadHistoryEntity.setName(downloadInfo.getName());
        downloadHistoryEntity.setCategory(downloadInfo.getCategory());
        downloadHistoryEntity.setPath(downloadInfo.getPath());
        downloadHistoryEntity.setTotalSize(downloadInfo.getTotalSize());
        downloadHistoryEntity.setUniquekey(downloadInfo.getUniqueKey());
        int status = 0;
        switch (downloadInfo.getDownload_state()) {
            case WebDownloadInfo.STATE_DOWNLOADING:
                status = 0;
                break;
            case WebDownloadInfo.STATE_DOWNLOAD_SUCCESS:
                status = 1;
                break;
            case WebDownloadInfo.STATE_DOWNLOAD_FAILURE:
                status = 13;
                break;
            case WebDownloadInfo.STATE_PAUSE:
                status = 14;
                break;
            case WebDownloadInfo.STATE_WAITING:
                status = 10;
                break;
            default:
                break;
        }
        downloadHistoryEntity.setStatus(status);
        downloadHistoryEntity.setTime(System.currentTimeMillis());
        downloadHistoryEntity.setTaskId(downloadInfo.getId());
        downloadHistoryEntity.setUri(downloadInfo.getUri());
        downloadHistoryEntity.setChannel(downloadInfo.getChannel());
        return downloadHistoryEntity;
    }

    public String getDownloadFrom() {
        return downloadFrom;
    }

    public void setDownloadFrom(String downloadFrom) {
        this.downloadFrom = downloadFrom;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }
}
