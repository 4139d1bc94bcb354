/*
 * HTTP download helpers plus an MD5 check. rangeDownload resumes a transfer from a byte offset and
 * downloadWhole fetches the full body. Both copy the response into the caller's OutputStream and,
 * on every path, flush and close that stream and disconnect. checkMD5 reads a stream to its end
 * and compares the hex digest with an expected value.
 */
package com.ralriren.utils.download;

import android.util.Log;

import androidx.annotation.Nullable;

import app.util.ByteHexCodec;
import app.util.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class DownloadUtil {

    /**
     * Keeps its own message field, which getMessage returns instead of the one inherited from
     * Exception.
     */
    public static class HttpResponseNotSuccessException extends Exception {
        public String message;

        public HttpResponseNotSuccessException(String message) {
            this.message = message;
        }

        @Nullable
        @Override
        public String getMessage() {
            return message;
        }
    }

    public static class RangeRequestNotSupportedException extends Exception {

    }

    /**
     * Reads in 4 KB chunks until read returns -1 and does not close the stream. Any failure, such
     * as a read error or a missing algorithm, returns false rather than throwing. The hex
     * comparison ignores case, so an uppercase expected value matches a lowercase digest.
     */
    public boolean checkMD5(String md5, InputStream inputStream) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("md5");
            byte[] buffer = new byte[4096];
            while (true) {
                int len = inputStream.read(buffer);
                if (len == -1)
                    break;
                messageDigest.update(buffer, 0, len);
            }
            String downloadMd5 = ByteHexCodec.byte2String(messageDigest.digest());
            return downloadMd5.equalsIgnoreCase(md5);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * For start 1024 the header is "bytes=1024-", asking for everything from offset 1024 to the
     * end, so the caller's stream should already hold the first 1024 bytes.
     */
    public void rangeDownload(String url, OutputStream outputStream, long start) throws RangeRequestNotSupportedException, IOException {
        HttpURLConnection conn = null;
        try {
            Logger.d("DownloadUtil", "continue downloading");
            conn = (HttpURLConnection) new URL(url).openConnection();
            String range = "bytes=" + start + "-";
            conn.setRequestProperty("Range", range);
            Logger.d("DownloadUtil", "Range : " + range);
            // Support for ranges is assumed on a 206, or on a 200 that carries Accept-Ranges:
            // bytes. Any other status is only logged: nothing is written and the method returns
            // normally.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK || conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                /*check whether the server supports Range*/
                if ("bytes".equalsIgnoreCase(conn.getHeaderField("Accept-Ranges"))
                        || conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                    Logger.d("DownloadUtil", "Sever support range");
                    byte[] buffer = new byte[2048];
                    int len;
                    BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
                    while ((len = in.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                    Logger.d("DownloadUtil", "download finished");
                } else {
                    Logger.d("DownloadUtil", "Server doesn't support range ");
                    throw new RangeRequestNotSupportedException();
                }
            } else {
                Logger.d("DownloadUtil", "Server return error. code " + conn.getResponseCode());
            }
        } finally {
            if (null != outputStream) {
                outputStream.flush();
                outputStream.close();
            }
            if (null != conn) {
                conn.disconnect();
            }
        }
    }

    /**
     * Only a 200 copies the body; other codes return silently after closing the stream. Any
     * exception, checked ones included, escapes undeclared through sneakyThrow.
     */
    public void downloadWhole(String url, OutputStream outputStream) {
        try {
            Log.d("DownloadUtil", "downlaodWhoreFile");
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    byte[] buffer = new byte[2048];
                    int len;
                    BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
                    while ((len = in.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                }
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                if (null != outputStream) {
                    outputStream.flush();
                    outputStream.close();
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }

    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure, the cast does nothing at run time, and the original throwable is
        // thrown unchanged. The RuntimeException return type lets call sites write throw
        // sneakyThrow(e), which ends the branch.
        throw (T) thrown;
    }
}
