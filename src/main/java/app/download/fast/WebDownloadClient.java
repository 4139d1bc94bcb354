/*
 * Downloads a URL into a temp file in the app's external cache directory, then hands the finished
 * file to FileUtils.saveAudio and records the returned Uri and path on the shared WebDownloadInfo.
 * startDownload marks the info started, fires onStart and runs downloadFile on the network
 * executor. downloadFile resumes from the temp file's current length with rangeDownload, and falls
 * back to downloadWhole when the server does not honour the range. Pause and cancel are only flags
 * on the shared info, checked before the request and after each buffer read, so a stop takes
 * effect at the next check. Progress is recomputed and broadcast by id at most once every 800 ms,
 * and onSuccess and onFailed run on the executor thread.
 */
package app.download.fast;

import android.net.Uri;
import android.text.format.Formatter;

import com.ralriren.service.WebDownloadService;
import com.ralriren.utils.download.DownloadUtil;
import com.ralriren.utils.download.WebDownloadInfo;

import app.media.FileStorage;
import app.media.FileUtils;
import app.util.AppContext;
import app.util.AppExecutors;
import app.download.worker.IoUtils;
import app.util.Logger;
import app.download.worker.DownloadTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static java.net.HttpURLConnection.HTTP_OK;
import static java.net.HttpURLConnection.HTTP_PARTIAL;

public class WebDownloadClient {
    /**
     * May be null; every call through it is guarded, so a null listener just means no
     * notifications.
     */
    public DownloadTask.DownloadCallback listener;
    /**
     * Shared with the caller, which sets pause and cancel through it while the executor thread
     * reads those flags and writes sizes, progress and the final state; startDownload passes this
     * same object as webInfo.
     */
    public WebDownloadInfo downloadInfo;

    public WebDownloadClient(DownloadTask.DownloadCallback callback, WebDownloadInfo downloadInfo) {
        this.listener = callback;
        this.downloadInfo = downloadInfo;
    }

    /**
     * Ends in one of four ways: success with the saved Uri, failure with a callback, or a silent
     * return on pause or cancel that leaves the temp file for a later resume.
     */
    private void downloadFile(WebDownloadInfo webInfo, File tempFile) {

        OutputStream os = null;
        try {
            if (Logger.debugEnabled) {
                Logger.error("WebDownloadClient", "start download ,url:" + webInfo.getUrl());
            }

            if (Logger.debugEnabled) {
                Logger.error("WebDownloadClient", "start download ,file:" + tempFile.getAbsolutePath());
            }

            long saveFileSize = 0;

            // The bytes already on disk become the resume offset; for example a 600,000-byte temp
            // file left by an earlier run gives the request header bytes=600000-.
            if (tempFile.exists()) {
                saveFileSize = tempFile.length();
            }

            if (Logger.debugEnabled) {
                Logger.error("WebDownloadClient", "saved file size:" + saveFileSize);
            }

            // A stop requested before any I/O returns without a callback; the finally still runs
            // but os is null.
            if (downloadInfo.isPause() || downloadInfo.isCancelTask()) return;
            // Opened with true, unlike the false used for the full-body retry below, because
            // rangeDownload's bytes must follow the saveFileSize bytes already in the file.
            os = FileStorage.getInstance().createOrOpenFile(tempFile.getAbsolutePath(), true).getOutputStream();

            try {
                rangeDownload(webInfo, os, saveFileSize);
            } catch (DownloadUtil.RangeRequestNotSupportedException rangeNotSupported) {//不支持断点续传
                if (Logger.debugEnabled) {
                    Logger.error("WebDownloadClient", "not support range", rangeNotSupported);
                }
                // The open stream still writes to the old temp file, so it is closed, the file
                // deleted and a new one opened for the whole body, counted from zero.
                os.close();
                FileStorage.getInstance().delete(tempFile.getAbsolutePath());
                webInfo.setDownloadSize(0);
                os = FileStorage.getInstance().createOrOpenFile(tempFile.getAbsolutePath(), false).getOutputStream();
                // downloadWhole closes this stream in its own finally, before the finally here
                // runs.
                downloadWhole(webInfo, os);
            } catch (DownloadUtil.HttpResponseNotSuccessException e) {
                if (Logger.debugEnabled) {
                    Logger.error("WebDownloadClient", "HttpResponseNotSuccessException=" + e.getMessage()
                            + ",downloadCallback=" + listener);
                }
                if (listener != null) listener.onFailed(webInfo, e);
                downloadInfo.setDownload_state(WebDownloadInfo.STATE_DOWNLOAD_FAILURE);
            }

            if (Logger.debugEnabled) {
                Logger.debug("WebDownloadClient", "download finished" +
                        " getDownload_state=" + downloadInfo.getDownload_state());
            }

            // A pause or cancel return from either download method also lands here; the save is
            // skipped and the temp file stays, so the next startDownload resumes from its length.
            if (!(downloadInfo.isPause()
                    || downloadInfo.isCancelTask()
                    || downloadInfo.getDownload_state() == WebDownloadInfo.STATE_DOWNLOAD_FAILURE)) {
                // A null Uri is the only signal that the move failed, and it is reported as a
                // failure.
                Uri result = FileUtils.saveAudio(tempFile, downloadInfo.getName());
                if (Logger.debugEnabled) {
                    Logger.debug("WebDownloadClient", "File getAbsolutePath="
                            + tempFile.getAbsolutePath() + ",uri=" + result + ",length=" + tempFile.length());
                }
                if (result != null) {
                    if (Logger.debugEnabled) {
                        Logger.debug("WebDownloadClient", "move file-result=" + result.toString());
                    }
                    downloadInfo.setUri(result);
                    downloadInfo.setPath(FileUtils.getFilePathFromUri(result));
                    downloadInfo.setDownload_state(WebDownloadInfo.STATE_DOWNLOAD_SUCCESS);
                    if (listener != null) listener.onSuccess(downloadInfo);
                } else {
                    downloadInfo.setDownload_state(WebDownloadInfo.STATE_DOWNLOAD_FAILURE);
                    if (listener != null) listener.onFailed(downloadInfo, new Throwable("movie file failure"));
                }

            }

        } catch (Throwable e) {
            // Any other throwable, including read and write IOExceptions, marks the task failed
            // and notifies the listener if one is set, which reports it.
            if (Logger.debugEnabled) {
                Logger.error("WebDownloadClient", "failed", e);
            }

            if (Logger.debugEnabled) {
                Logger.error("WebDownloadClient", "saved file getUrl:" +
                        webInfo.getUrl() + ",getAbsolutePath=" + tempFile.getAbsolutePath());
            }
            downloadInfo.setDownload_state(WebDownloadInfo.STATE_DOWNLOAD_FAILURE);

            if (listener != null) {
                listener.onFailed(webInfo, e);
            }


        } finally {
            // Runs on every path, including the early return above, so the stream opened here is
            // closed wherever the method ends.
            try {
                if (os != null) {
                    os.flush();
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (Logger.debugEnabled) {
                Logger.debug("WebDownloadClient", "finally disconnect");
            }
        }
    }


    /**
     * 使用断点续传的方式下载
     */
    private void rangeDownload(WebDownloadInfo webInfo, OutputStream outputStream,
                               long saveFileSize) throws DownloadUtil.HttpResponseNotSuccessException,
            DownloadUtil.RangeRequestNotSupportedException, IOException {
        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        HttpURLConnection conn = null;
        try {
            if (Logger.debugEnabled) {
                Logger.debug("WebDownloadClient", "continue downloading");
            }
            URL url = new URL(webInfo.getUrl());
            conn = (HttpURLConnection) url.openConnection();
            // With no saved bytes the header is bytes=0-, which asks for the whole body but still
            // tests whether the server answers with ranges.
            String range = "bytes=" + saveFileSize + "-";
            conn.setRequestProperty("Range", range);

            // Starting the counter at the offset makes progress include the bytes already on disk;
            // it is set again before the read loop.
            webInfo.setDownloadSize(saveFileSize);

            if (Logger.debugEnabled) {
                Logger.debug("WebDownloadClient", "Range : " + range);
            }

            // The check comes before getResponseCode, which is where HttpURLConnection actually
            // sends the request, so a stop here costs no network round trip.
            if (webInfo.isPause() || webInfo.isCancelTask()) {
                conn.disconnect();
                return;
            }

            // Only 200 and 206 pass; for example a 416 from an offset past the end of the resource
            // throws HttpResponseNotSuccessException, which downloadFile reports as a failure
            // without retrying.
            if (conn.getResponseCode() != HTTP_OK && conn.getResponseCode() != HTTP_PARTIAL) {
                if (Logger.debugEnabled) {
                    Logger.debug("WebDownloadClient", "Server return error. code "
                            + conn.getResponseCode());
                }
                throw new DownloadUtil.HttpResponseNotSuccessException(
                        "Server return error. code=" + conn.getResponseCode());
            }

            // A fresh start is accepted when the server advertises byte ranges or answers 206; a
            // resume with saved bytes is accepted only on 206. Otherwise the caller deletes the
            // temp file and fetches the whole body.
            if ((!"bytes".equalsIgnoreCase(conn.getHeaderField("Accept-Ranges")) || saveFileSize > 0)
                    && conn.getResponseCode() != HTTP_PARTIAL) {
                if (Logger.debugEnabled) {
                    Logger.debug("WebDownloadClient", "Server doesn't support range ");
                }
                throw new DownloadUtil.RangeRequestNotSupportedException();
            }

            if (Logger.debugEnabled) {
                Logger.debug("WebDownloadClient", "Sever support range");
            }

            byte[] buffer = new byte[2048];
            int count;
            // getContentLength is the size of this response body, the remainder, so the offset is
            // added: 600,000 saved plus a 400,000-byte response gives 1,000,000. Without a length
            // header it is -1, giving one less than the offset.
            long totalContent = (long) conn.getContentLength() + saveFileSize;
            webInfo.setTotalSize(totalContent);

            // The same total is also kept as a display string in the device's locale units.
            webInfo.setTotalFormatterSize(Formatter.formatFileSize(AppContext.getInstance(), totalContent));

            inputStream = conn.getInputStream();
            bufferedInputStream = new BufferedInputStream(inputStream);
            if (Logger.debugEnabled) {
                Logger.debug("WebDownloadClient", ",getContentLength=" + totalContent
                        + ",saveFileSize=" + saveFileSize + ",isPause=" + webInfo.isPause());
            }


            webInfo.setDownloadSize(saveFileSize);
            long lastRunTime = System.currentTimeMillis();

            // Flags are checked after each read and before the write, so a buffer read after a
            // pause is dropped and the file length stays equal to the downloaded count.
            while ((count = bufferedInputStream.read(buffer)) != -1) {
                if (webInfo.isCancelTask() || webInfo.isPause()) {
                    conn.disconnect();
                    return;
                }
                outputStream.write(buffer, 0, count);
                webInfo.increaseDownloadedSize(count);

                long now = System.currentTimeMillis();
                // Progress is pushed at most once per 800 ms, so many small reads do not flood the
                // service; the last stretch before the end is not pushed here.
                if (now - lastRunTime >= 800) {
                    webInfo.computeProgress();
                    lastRunTime = now;
                    WebDownloadService.progressChange(webInfo.getId());
                }
            }
            if (Logger.debugEnabled) {
                Logger.debug("WebDownloadClient", "download finished");
            }

            // 关闭资源
        } finally {
            // Only the input side and the connection are closed; the output stream belongs to
            // downloadFile, which closes it.
            if (inputStream != null) inputStream.close();
            if (bufferedInputStream != null) IoUtils.closeQuietly(bufferedInputStream);
            if (conn != null) conn.disconnect();

        }
    }

    /**
     * 不支持断点续传时整体下载，结束后关闭输出流
     */
    private void downloadWhole(WebDownloadInfo webInfo, OutputStream outputStream)
            throws DownloadUtil.HttpResponseNotSuccessException, IOException {
        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        HttpURLConnection conn = null;
        if (Logger.debugEnabled) {
            Logger.debug("WebDownloadClient", "downlaodWhoreFile");
        }
        // No Range header is sent, so the server returns the full body from the first byte.
        URL url = new URL(webInfo.getUrl());
        conn = (HttpURLConnection) url.openConnection();

        int count;
        byte[] buffer = new byte[2048];
        try {
            // HttpURLConnection's getInputStream throws for responses of 400 and above, which
            // reaches downloadFile's catch-all as a generic failure; the code check below catches
            // the other non-200 answers.
            inputStream = conn.getInputStream();
            if (webInfo.isCancelTask() || webInfo.isPause()) {
                inputStream.close();
                conn.disconnect();
                return;
            }
            if (conn.getResponseCode() != HTTP_OK) {
                throw new DownloadUtil.HttpResponseNotSuccessException(
                        "Server return error. code=" + conn.getResponseCode());
            }
            bufferedInputStream = new BufferedInputStream(inputStream);
            // Here the length is the whole file, and the counter starts at the zero set by the
            // caller; -1 means the server sent no length.
            long totalContent = conn.getContentLength();
            webInfo.setTotalSize(totalContent);

            webInfo.setTotalFormatterSize(Formatter.formatFileSize(AppContext.getInstance(), totalContent));

            long lastRunTime = System.currentTimeMillis();

            // Same loop as in rangeDownload: stop flags checked after each read, progress pushed
            // at most every 800 ms.
            while ((count = bufferedInputStream.read(buffer)) != -1) {
                if (webInfo.isCancelTask() || webInfo.isPause()) {
                    conn.disconnect();
                    return;
                }

                outputStream.write(buffer, 0, count);
                webInfo.increaseDownloadedSize(count);

                long now = System.currentTimeMillis();
                if (now - lastRunTime >= 800) {
                    lastRunTime = now;
                    webInfo.computeProgress();
                    WebDownloadService.progressChange(webInfo.getId());
                }
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (bufferedInputStream != null) {
                IoUtils.closeQuietly(bufferedInputStream);
            }
            if (conn != null) {
                conn.disconnect();
            }
            // Unlike rangeDownload, this method closes the stream it was given.
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
        }
    }

    public void cancelDownload() {
        // Only the flag is set; the worker thread notices it at its next check, and the temp file
        // is not deleted here.
        downloadInfo.setCancelTask();
    }

    public void pauseDownload() {
        // Pausing only changes the shared state; the running thread stops when its isPause checks
        // see it.
        downloadInfo.setDownload_state(WebDownloadInfo.STATE_PAUSE);
    }

    public void startDownload() {
        long currentTime = System.currentTimeMillis();
        // The temp name comes from the download's name alone, so restarting the same name reuses
        // the same file and resumes from its length.
        String path = downloadInfo.getName() + ".temp";
        File file = new File(AppContext.getInstance().getExternalCacheDir(), path);
        if (Logger.debugEnabled) {
            Logger.debug("WebDownloadClient", "path=" + path + ",exists=" + file.exists()
                    + ",isCancelTask=" + downloadInfo.isCancelTask() + ",isPause=" + downloadInfo.isPause());
        }

        // The info is marked started before onStart fires and before the worker thread is queued.
        downloadInfo.startDownload();

        if (listener != null) {
            listener.onStart(downloadInfo);
        }

        AppExecutors.getInstance().networkIo().execute(() -> downloadFile(downloadInfo, file));
    }


}
