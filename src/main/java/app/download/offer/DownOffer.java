/*
 * Holds one downloadable offer stored in table tbdownoffer, keyed by column pn, and adds to
 * OfferApp the download URL, icon URL and a stored download state. downloadPercent and taskId are
 * marked @Ignore, so they live only in memory. The is* checks each compare downState with one
 * STATE_ constant, and the task id is derived once from the package name and the download URL.
 */
package app.download.offer;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

@Entity(tableName = "tbdownoffer",primaryKeys = {"pn"})
public class DownOffer extends OfferApp {
    //下载状态
    public static final int STATE_DOWNLOADING = 11;//下载中
    public static final int STATE_WAITING = 10;//等待下载
    public static final int STATE_DOWNLOAD_FINISH = 12;//下载完成
    public static final int STATE_DOWNLOAD_FAILED = 13;//下载失败
    public static final int STATE_PAUSED = 14;//暂停
    //已取消
    public static final int STATE_CANCELED = 18;

    // Not stored, so a row reloaded from the table comes back with 0 here.
    @Ignore
    public int downloadPercent;
    // Not stored, so a reloaded row has null here and getTaskId derives it again.
    @Ignore
    public String taskId;

    @ColumnInfo(name = "d_url")
    public String downloadUrl;
    @ColumnInfo(name = "i_url")
    public String iconUrl;


    // Stored as its own column. Any value other than the STATE_ constants is kept as it is, and
    // then every is* check returns false.
    public int downState;

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }


    public int getDownloadPercent() {
        return downloadPercent;
    }

    public void setDownloadPercent(int downloadPercent) {
        this.downloadPercent = downloadPercent;
    }

    public void setDownloadUrl(@NonNull String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isDownloadFinished() {
        return downState == STATE_DOWNLOAD_FINISH;
    }

    public boolean isDownloadFailed() {
        return downState == STATE_DOWNLOAD_FAILED;
    }

    public boolean isWaiting() {
        return downState == STATE_WAITING;
    }

    public boolean isDownloading() {
        return downState == STATE_DOWNLOADING;
    }

    public boolean isPaused() {
        return downState == STATE_PAUSED;
    }

    public boolean isCanceled() {
        return downState == STATE_CANCELED;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @NonNull
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getTaskId() {
        // Derived on the first call, or whenever taskId is null or empty, and then cached. The
        // string hash is printed as unsigned hex, so a hash of 255 gives "ff" and -1 gives
        // "ffffffff". A null name or URL is joined in as the text "null".
        if (TextUtils.isEmpty(taskId)) {
            taskId = Integer.toHexString((getPkgName() + getDownloadUrl()).hashCode());
        }
        return taskId;
    }
}
