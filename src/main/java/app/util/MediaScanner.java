/*
 * Detects video links by file extension, loads the folders that hold a .nomedia marker from the
 * platform media index, and asks the system media scanner to index files. getMediaFormat works
 * only on URL strings. initNoMediaDirs fills the shared noMediaDirs list at most once per process,
 * and only when a preference allows it. MediaFileScanner either writes a probe file or takes a
 * given file, then hands its path and MIME type to MediaScannerConnection, returning 1 once the
 * request is sent.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.file.util.FileUtils;
import app.media.FileStorage;
import app.prefs.AppPreferences;

import com.ralriren.utils.exception.M3u8Exception;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediaScanner {
    /**
     * Lower-case extensions without dots. They are matched as substrings, so case matters.
     */
    public static Set<String> videoExtensions;

    static {
        videoExtensions = new HashSet<>();

        videoExtensions.add("mp4");
        videoExtensions.add("mkv");
        videoExtensions.add("webm");
        videoExtensions.add("gif");
        videoExtensions.add("mov");
        videoExtensions.add("ogg");
        videoExtensions.add("flv");
        videoExtensions.add("avi");
        videoExtensions.add("3gp");
        videoExtensions.add("wmv");
        videoExtensions.add("mpg");
        videoExtensions.add("vob");
        videoExtensions.add("swf");
        videoExtensions.add("m3u8");
    }

    /**
     * Throws M3u8Exception when the string is not a URL or when none of the extensions occurs in
     * it.
     */
    public static String getMediaFormat(String mediaUrl) {
        if (!CommonUtils.isUrl(mediaUrl)) {
            throw new M3u8Exception(mediaUrl + "不是一个完整URL链接！");
        }
        String str = mediaUrl.substring(mediaUrl.lastIndexOf("/") - 1);
        for (String item : videoExtensions) {
            if (str.contains(item)) {
                return item;
            }
        }
        throw new M3u8Exception("非视频链接！");
    }


    /**
     * Set once loading has been attempted. It is not reset if the query fails, so a failed load is
     * not retried.
     */
    public static AtomicBoolean noMediaDirsLoaded = new AtomicBoolean(false);
    /**
     * Each entry is a folder path ending in "/". It stays null until a load succeeds.
     */
    public static List<String> noMediaDirs;

    private static void getNoMediaDirs() {
        Cursor cursor = null;
        try {
            String[] STAR = {MediaStore.MediaColumns.DATA};
            Context context = AppContext.getInstance();
            // Matches every indexed entry whose path ends in "/.nomedia", sorted by path.
            cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    STAR,
                    MediaStore.MediaColumns.DATA + " like '%/.nomedia'",
                    null,
                    MediaStore.MediaColumns.DATA);

            List<String> list = new ArrayList<String>();
            if (cursor != null) {
                // morceau holds the most recently kept folder. Because rows come sorted by path, a
                // path that starts with it is treated as a subfolder of a folder already listed
                // and is skipped. Example: "/s/A/" is kept, then "/s/A/B/" is skipped.
                String morceau = "SSSSSSSS";
                while (cursor.moveToNext()) {
                    String s = cursor.getString(0);
                    if (s == null) continue;
                    // Example: "/s/Music/.nomedia" becomes "/s/Music/".
                    s = s.substring(0, s.length() - 8); //remove ".nomedia", keeping the trailing slash
                    if (!s.startsWith(morceau)) {
                        morceau = s;
                        list.add(s);
                    }
                }
            }

            // Assigned only after the loop, so readers see either the old value or the complete
            // new list.
            noMediaDirs = list;
        } catch (Throwable early) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Synchronized and guarded by compareAndSet, so the load runs at most once. When the
     * preference is off, the method returns before touching the flag, so a later call made after
     * the preference is enabled still loads.
     */
    public static synchronized void initNoMediaDirs() {
        if (!AppPreferences.isFilterNoMediaFiles()) return;

        if (noMediaDirsLoaded.compareAndSet(false, true) && (noMediaDirs == null || noMediaDirs.isEmpty())) {
            getNoMediaDirs();
        }
    }

    public static class MediaFileScanner {
        public static String TAG = "MediaFileScanner";

        /**
         * Returns -1 when the probe file could not be opened, because path is set only after
         * getOutputStream succeeds. Otherwise it returns the result of scanning, which is 1. A
         * write failure after the path is known still leads to a scan of the file.
         */
        public static int scanFile() {
            String path = "";
            OutputStream os = null;
            try {
                FileStorage.OpenedFile openedFile = FileStorage.getInstance().createAndOpenFileIfNotExist("cache", ".musix000");
                os = openedFile.getOutputStream();
                path = openedFile.getPath();
                if (os != null) {
                    os.write("test strings by musix".getBytes("utf-8"));
                    os.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (TextUtils.isEmpty(path)) {
                return -1;
            }
            return scanning(new File(path));
        }

        /**
         * Failures are swallowed and logged only when debug logging is on.
         */
        public static void scanMediaFile(File file) {
            int res;
            try {
                res = scanning(file);
                if (res == 1) {
                    if (Logger.debugEnabled) {
                        Logger.debug(TAG, "Re-run-media-scanner, File is [" + file.getName() + "]");
                    }
                }
            } catch (Exception unknown) {
                if (Logger.debugEnabled) {
                    Logger.error(TAG, "MediaFileScanner.sanning(output, androidContext) , output=" + file);
                }
            }
        }

        /**
         * Returns -1 for a null or empty path and 1 otherwise. A result of 1 means the request was
         * handed to the scanner, not that indexing finished.
         */
        public static int scanning(String filePath) {
            int state = -1;
            if (TextUtils.isEmpty(filePath)) return state;

            state = 1;
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // ".mvx" and ".mxx" are stripped so the real extension underneath is looked up, and
            // dots are removed because MimeTypeMap takes a bare extension. type is null when the
            // extension is unknown.
            String type = mime.getMimeTypeFromExtension(FileUtils.getExtension(filePath.replace(".mvx", "").replace(".mxx", "")).replace(".", ""));
            if (Logger.debugEnabled) {
                Logger.info(TAG, "scan media path:" + filePath + " type:" + type);
            }
            // The scan runs asynchronously, and the callback only logs the resulting path and URI.
            MediaScannerConnection.scanFile(AppContext.getInstance(), new String[]{filePath}, new String[]{type}, (path, uri) ->
                    Logger.info(TAG, "scan media onScanCompleted, path:" + path + " uri:" + uri));
            return state;
        }

        public static int scanning(File tempFile) {
            if (tempFile == null) return -1;

            return scanning(tempFile.getAbsolutePath());
        }
    }

}
