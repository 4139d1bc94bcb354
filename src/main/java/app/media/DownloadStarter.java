/*
 * Builds download-task descriptors for APKs, audio, streamed audio and video, then passes each one
 * to WebDownloadService as the Intent extra "downloadInfo". The audio and video starters first
 * call checkIsDownloading, which searches WebDownloadManager's current tasks by URL or by a
 * non-empty file id. When it finds a match, it may resume that task, shows a toast, and the new
 * start is dropped. The APK starters skip this check and use the caller's id as the task id. Every
 * starter returns silently on an empty URL, and startService picks the foreground variant on newer
 * Android versions.
 */
package app.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralriren.af.download.AFDownloadInfo;
import com.ralriren.dao.entity.YTMusicDownloadInfo;
import com.ralriren.offer.down.OfferDownloadInfo;
import com.ralriren.service.WebDownloadService;
import com.ralriren.utils.download.FavoriteMusicDownloadInfo;
import com.ralriren.utils.download.MusicWebDownloadInfo;
import com.ralriren.utils.download.WebDownloadInfo;
import com.mx.in.R;

import app.util.AppContext;
import app.util.TaskIdUtils;
import app.util.ToastUtils;
import app.download.fast.WebDownloadManager;

public class DownloadStarter {

    /**
     * Context for every Intent built here and the component that starts the service.
     */
    public Activity activity;

    public DownloadStarter(Activity activity) {
        super();
        this.activity = activity;
    }

    // URL 或 File ID 已在下载列表中时视为正在下载，处于暂停状态的任务会被恢复
    private boolean checkIsDownloading(String url, String title, String file_id){
        // The first task in list order that matches wins. The URL is compared before the file id,
        // so an empty file_id (as the audio starters pass) allows only URL matches.
        WebDownloadInfo downloadInfo = null;
        boolean isDownloading = false;
        for (WebDownloadInfo info : WebDownloadManager.getInstance().getDownloadingTasks()) {
            if (TextUtils.equals(info.getUrl(), url)) {
                downloadInfo = info;
                isDownloading = true;
                break;
            } else {
                if (!TextUtils.isEmpty(file_id) && TextUtils.equals(file_id, info.getFile_id())) {
                    downloadInfo = info;
                    isDownloading = true;
                    break;
                }
            }
        }
        if (isDownloading) {
            // A failed task is resumed with the flag true and a paused task with false. Any other
            // state, such as waiting or running, is left as it is.
            if (downloadInfo.getDownload_state() == WebDownloadInfo.STATE_DOWNLOAD_FAILURE) {
                WebDownloadManager.getInstance().resumeDownload(downloadInfo.getId(), true);
            } else {
                if (downloadInfo.getDownload_state() == WebDownloadInfo.STATE_PAUSE) {
                    WebDownloadManager.getInstance().resumeDownload(downloadInfo.getId(), false);
                }
            }
            // The toast appears on every match, even when nothing was resumed, so the caller only
            // needs to return on true.
            ToastUtils.show(AppContext.getInstance(), R.string.file_is_downloading, Toast.LENGTH_SHORT);
            return true;
        }
        return false;
    }

    /**
     * There is no duplicate check, and the caller's id becomes the task id. The file name is the
     * title plus ".apk", so the title "Game" gives "Game.apk". The package name fills both
     * packageName and channel, and md5 is stored as the target checksum.
     */
    public void startAFDownload(String id, String packageName, String urlString, String title, String md5){
        if (TextUtils.isEmpty(urlString)) {
            return;
        }
        Intent intent = new Intent(activity, WebDownloadService.class);
        AFDownloadInfo downloadInfo = new AFDownloadInfo();
        downloadInfo.setMimeType("application/vnd.android.package-archive");
        downloadInfo.setUrl(urlString);
        downloadInfo.setName(String.format("%s.apk", title));
        downloadInfo.setPackageName(packageName);
        downloadInfo.setTargetMd5(md5);
        downloadInfo.setCategory("app");
        downloadInfo.setId(id);
        downloadInfo.setChannel(packageName);
        downloadInfo.setDownloadType(14);
        downloadInfo.setDownload_state(WebDownloadInfo.STATE_WAITING);
        intent.putExtra("downloadInfo", downloadInfo);
        startService(intent, activity);
    }

    /**
     * Matches startAFDownload field for field, except for the descriptor class and the download
     * type value.
     */
    public void startOfferDownload(String id, String packageName, String urlString, String title, String md5){
        if (TextUtils.isEmpty(urlString)) {
            return;
        }
        Intent intent = new Intent(activity, WebDownloadService.class);
        OfferDownloadInfo downloadInfo = new OfferDownloadInfo();
        downloadInfo.setMimeType("application/vnd.android.package-archive");
        downloadInfo.setUrl(urlString);
        downloadInfo.setName(String.format("%s.apk", title));
        downloadInfo.setPackageName(packageName);
        downloadInfo.setTargetMd5(md5);
        downloadInfo.setCategory("app");
        downloadInfo.setId(id);
        downloadInfo.setChannel(packageName);
        downloadInfo.setDownloadType(13);
        downloadInfo.setDownload_state(WebDownloadInfo.STATE_WAITING);
        intent.putExtra("downloadInfo", downloadInfo);
        startService(intent, activity);
    }

    /**
     * The name gets the ".mxx" suffix, so "song" gives "song.mxx". A fresh task id comes from
     * TaskIdUtils, and the download type is passed through unchanged from the caller.
     */
    public void startAudioM3u8Download(String channel, String urlString, String name, String cookie, int type) {
        if(TextUtils.isEmpty(urlString)) {
            return;
        }
        boolean isDownloading = checkIsDownloading(urlString, name, "");
        if (isDownloading) {
            return;
        }
        Intent intent = new Intent(activity, WebDownloadService.class);
        WebDownloadInfo web_info = new MusicWebDownloadInfo();
        web_info.setMimeType("audio/*");
        web_info.setCookie(cookie);
        web_info.setUrl(urlString);
        web_info.setName(name + ".mxx");
        web_info.setChannel(channel);
        web_info.setCategory("audio");
        web_info.setId(TaskIdUtils.generateTaskId());
        web_info.setDownloadType(type);
        web_info.setDownload_state(WebDownloadInfo.STATE_WAITING);
        intent.putExtra("downloadInfo", web_info);
        startService(intent, activity);
    }

    /**
     * Same flow as startAudioM3u8Download, but it also records adapterPosition, and the id
     * argument is stored as the channel.
     */
    public void startAudioMusicDownload(String id, int adapterPosition, String urlString, String title, String cookie, int type) {
        if(TextUtils.isEmpty(urlString)) {
            return;
        }
        boolean isDownloading = checkIsDownloading(urlString, title, "");
        if (isDownloading) {
            return;
        }
        Intent intent = new Intent(activity, WebDownloadService.class);
        MusicWebDownloadInfo web_info = new MusicWebDownloadInfo();
        web_info.setMimeType("audio/*");
        web_info.setCookie(cookie);
        web_info.setUrl(urlString);
        web_info.setName(title + ".mxx");
        web_info.setChannel(id);
        web_info.setAdapterPosition(adapterPosition);
        web_info.setCategory("audio");
        web_info.setId(TaskIdUtils.generateTaskId());
        web_info.setDownloadType(type);
        web_info.setDownload_state(WebDownloadInfo.STATE_WAITING);
        intent.putExtra("downloadInfo", web_info);
        startService(intent, activity);
    }

    /**
     * fileId is stored in the md5 field, not in file_id. The duplicate check also receives an
     * empty file id here, so only the URL can match an existing task.
     */
    public void startFavoriteAudioMusicDownload(String id, String fileId, String urlString, String title, String cookie, int type) {
        if(TextUtils.isEmpty(urlString)) {
            return;
        }
        boolean isDownloading = checkIsDownloading(urlString, title, "");
        if (isDownloading) {
            return;
        }
        Intent intent = new Intent(activity, WebDownloadService.class);
        WebDownloadInfo web_info = new FavoriteMusicDownloadInfo();
        web_info.setMimeType("audio/*");
        web_info.setCookie(cookie);
        web_info.setUrl(urlString);
        web_info.setName(title + ".mxx");
        web_info.setChannel(id);
        web_info.setMd5(fileId);
        web_info.setCategory("audio");
        web_info.setId(TaskIdUtils.generateTaskId());
        web_info.setDownloadType(type);
        web_info.setDownload_state(WebDownloadInfo.STATE_WAITING);
        intent.putExtra("downloadInfo", web_info);
        startService(intent, activity);
    }

    /**
     * From Android O (API 26) on, a service started while the app may be in the background must
     * use startForegroundService. The started service must then call startForeground soon after,
     * or the platform stops it.
     */
    private void startService(Intent intent, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(intent);
        } else {
            activity.startService(intent);
        }
    }

    /**
     * fileId is used three times: for duplicate detection, as the task's file_id and as its unique
     * key. The name is kept without a suffix, the cookie is empty and the channel is fixed to
     * "ytb".
     */
    public void startYTBDownload(String urlString, String name, int downloadType, String fileId, String cdnUrl, String from) {
        if(TextUtils.isEmpty(urlString)) {
            return;
        }
        boolean isDownloading = checkIsDownloading(urlString, name, fileId);
        if (isDownloading) {
            return;
        }
        Intent intent = new Intent(activity, WebDownloadService.class);
        WebDownloadInfo web_info = new YTMusicDownloadInfo();
        web_info.setMimeType("audio/*");
        web_info.setUrl(urlString);
        web_info.setName(name);
        web_info.setCookie("");
        web_info.setCdnUrl(cdnUrl);
        web_info.setChannel("ytb");
        web_info.setFile_id(fileId);
        web_info.setCategory("audio");
        web_info.setId(TaskIdUtils.generateTaskId());
        web_info.setDownloadType(downloadType);
        web_info.setDownload_state(WebDownloadInfo.STATE_WAITING);
        web_info.setUniqueKey(fileId);
        web_info.setDownloadFrom(from);
        intent.putExtra("downloadInfo", web_info);
        startService(intent, activity);
    }

    public void startYTBDownloadMv(String urlString, String name, int downloadType, String fileId, String cdnUrl, String from) {
        if(TextUtils.isEmpty(urlString)) {
            return;
        }
        boolean isDownloading = checkIsDownloading(urlString, name, fileId);
        if (isDownloading) {
            return;
        }
        Intent intent = new Intent(activity, WebDownloadService.class);
        WebDownloadInfo web_info = new YTMusicDownloadInfo();
        web_info.setMimeType("video/*");
        web_info.setUrl(urlString);
        web_info.setName(name);
        web_info.setCookie("");
        web_info.setCdnUrl(cdnUrl);
        web_info.setChannel("ytb");
        web_info.setFile_id(fileId);
        web_info.setCategory("video");
        web_info.setId(TaskIdUtils.generateTaskId());
        web_info.setDownloadType(downloadType);
        web_info.setDownload_state(WebDownloadInfo.STATE_WAITING);
        web_info.setUniqueKey(fileId);
        web_info.setDownloadFrom(from);
        intent.putExtra("downloadInfo", web_info);
        startService(intent, activity);
    }



}
