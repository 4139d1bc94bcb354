/*
 * Static helpers for files on Android storage: they clean up and shorten names, pick unused names
 * by adding "-N" counters, and copy, move, rename and delete files. They also find or create cache
 * folders and clear them in the background, work out MIME types and video metadata, and build URIs
 * for sharing files with other apps. Move falls back to copyFile(File, File) and then deletes the
 * source, and copies and renames end in a MediaScanner call so the media database sees the new
 * path. The only shared state is the public static fields invalidNameChars and maxDirDepth; the
 * static block at the end fills invalidNameChars during class initialization.
 */
package app.file.util;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import app.util.AppContext;
import app.util.AppExecutors;
import app.util.DateUtils;
import app.download.worker.IoUtils;
import app.util.Logger;
import app.util.MediaScanner;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {

    private static final String TAG = "CommonFileUtil";

    /**
     * Matches whitespace and \ / : * ? " < > |. replaceInValidChars turns each match into "_". It
     * is public and not final, so reassigning it changes how every name is cleaned.
     */
    public static Pattern invalidNameChars;
    /**
     * getDicFiles stops descending when its depth counter equals this value. It is public and
     * mutable, so changing it affects every later scan.
     */
    public static int maxDirDepth = 10;
    /**
     * Byte limit for a file name, measured with String.getBytes() in the platform default charset.
     * isFileNameTooLong tests against it and cutFileName shortens to it.
     */
    private static final int MAX_BYTES = 210;
    /**
     * 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms. OldCacheCleanTask deletes cache files whose
     * lastModified is older than this.
     */
    private static final long WEEK_IN_MILLIS = 7 * 24 * 60 * 60 * 1000L;

    /**
     * Computes only an MD5 digest of the text's default-charset bytes and returns it as 32
     * lowercase hex characters. Any exception returns null, including the NullPointerException a
     * null text causes.
     */
    public static String MD5_SHA(String text) {
        char[] validStr = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] strTemp = text.getBytes();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(strTemp);
            byte[] buf = md5.digest();

            char[] str = new char[buf.length * 2];
            int k = 0;
            for (byte b : buf) {
                // The byte is widened to int with its sign, so both nibbles are masked with 0xF.
                // Example: byte 0xA7 (-89) becomes 0xFFFFFFA7; >>> 4 & 0xF gives 0xA, so 'a', and
                // & 0xF gives 7, so the pair is "a7".
                str[k++] = validStr[(b >>> 4) & 0XF];
                str[k++] = validStr[b & 0XF];
            }
            return new String(str);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * When AppContext.isOverAndroidN() is true, adds read and write URI grants so the receiver can
     * open content URIs made by getUriFromFile. A flag of -1 means no extra flag is added.
     */
    public static void addFlagToIntent(Intent intent, int flag) {
        if (AppContext.isOverAndroidN()) {
            intent.addFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        if (flag != -1) {
            intent.addFlags(flag);
        }
    }

    /**
     * Sums the lengths of the regular files directly inside the folder and does not descend into
     * subfolders. It returns 0 when the path does not exist or cannot be listed, because
     * listFiles() then returns null.
     */
    public static long calculateFolderSize(@NonNull String folderPath) {
        long totalSize = 0;
        File folder = new File(folderPath);
        File[] files = folder.listFiles();
        if (null == files) {
            return totalSize;
        }
        for (File file : files) {
            if (file.isFile()) {
                totalSize += file.length();
            }
        }

        return totalSize;
    }

    /**
     * A too-long name is shortened before bad characters are replaced. When ignoreExt is true the
     * extension is kept whole after the cut if it fits; otherwise the whole name is cut. A null name gives
     * "".
     */
    public static String changeFileNameIfIsInvalid(final String filename, boolean ignoreExt) {
        // The cut runs before the character check so the check sees the final string. A
        // one-character name such as "a" fails isValidFileName, which needs at least two
        // characters, but has nothing to replace, so it comes back unchanged.
        if (filename == null) {
            return "";
        }
        String validFileName = filename;
        if (isFileNameTooLong(validFileName)) {
            validFileName = cutFileName(validFileName, ignoreExt);
        }
        if (!isValidFileName(validFileName)) {
            validFileName = replaceInValidChars(validFileName);
        }
        return validFileName;
    }

    /**
     * Returns false on a null path and otherwise delegates to copyFile(File, File), which handles
     * the writability check and the media scan.
     */
    public static boolean copyFile(String fromFile, String toFile) {
        if (fromFile == null) {
            return false;
        }
        if (toFile == null) {
            return false;
        }

        File f1 = new File(fromFile);
        File f2 = new File(toFile);
        return copyFile(f1, f2);
    }

    /**
     * Refuses an empty folder path, a folder that does not exist, or a target of the same name
     * already in the folder, so nothing is ever overwritten. Directories are copied recursively
     * into folder/name; files are copied and then media-scanned. Any exception is reported as
     * false and logged as a space error, whatever its cause.
     */
    public static boolean copyFileToFolder(String fromFile, String toFolder) {

        if (TextUtils.isEmpty(toFolder)) {
            if (Logger.debugEnabled) {
                Logger.debug(TAG, "{SOME_INPUT_UNLL}");
            }
            return false;
        }

        File toFolderFile = new File(toFolder);
        if (!toFolderFile.exists()) {
            if (Logger.debugEnabled) {
                Logger.debug(TAG, "{toFolderFile is not exists}");
            }
            return false;
        }

        File formFile = new File(fromFile);

        // The substring keeps the leading "/" and File(parent, child) joins it under the folder.
        // fromFile must contain a "/", because otherwise substring(-1) throws before the try block
        // is reached.
        String toFileName = fromFile.substring(fromFile.lastIndexOf("/"));
        File deFile = new File(toFolderFile, toFileName);
        if (deFile.exists()) {
            if (Logger.debugEnabled) {
                Logger.debug(TAG, "{not can cover,deFile is exists}");
            }
            return false;
        }

        try {
            if (formFile.isDirectory()) {
                File tmpToFolderFile = new File(toFolderFile, formFile.getName());
                FileOperations.forceMkdir(tmpToFolderFile);
                FileOperations.copyDirectory(formFile, tmpToFolderFile);
            } else {
                FileOperations.copyFileToDirectory(formFile, toFolderFile);
                // Scans deFile, the path where the copy lands, not the source.
                MediaScanner.MediaFileScanner.scanMediaFile(deFile);
            }
        } catch (Exception e) {
            if (Logger.debugEnabled) {
                Logger.debug(TAG, "No space left on device");
            }
            return false;
        }
        if (Logger.debugEnabled) {
            Logger.debug(TAG, "{copy file success , pls check sdcard! }");
        }
        return true;
    }

    /**
     * An empty parent path means the external storage root. The result is false when folderName is
     * empty or when the folder already exists, as createNewFolder(String) decides.
     */
    public static boolean createNewFolder(String filePath, String folderName) {
        if (TextUtils.isEmpty(folderName)) {
            return false;
        }

        if (TextUtils.isEmpty(filePath)) {
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        return createNewFolder(filePath + "/" + folderName);
    }

    /**
     * Precondition: name is longer than MAX_BYTES in bytes, as isFileNameTooLong ensures.
     * Otherwise baseName may have fewer than maxSize bytes and new String(bytes, 0, maxSize)
     * throws. Example: a 300-byte ASCII name ending in ".mp3" with ignoreExt true gives an
     * extension of 4 bytes and maxSize 206. The first 206 characters are kept, the last is
     * dropped, and "..." and ".mp3" follow the remaining 205.
     */
    private static String cutFileName(@NonNull String name, boolean ignoreExt) {
        String extension = ignoreExt ? getExtension(name) : "";
        // An extension that would use the whole byte budget is dropped and the whole name is cut
        // instead, which keeps maxSize positive.
        if (extension.getBytes().length >= MAX_BYTES) {
            extension = "";
        }
        String baseName = name.substring(0, name.length() - extension.length());
        int maxSize = MAX_BYTES - extension.getBytes().length;
        String cut = new String(baseName.getBytes(), 0, maxSize);
        // drop the last char, which may be a cut multi-byte character
        return new StringBuilder(cut).deleteCharAt(
                cut.length() - 1) + "..." + extension;
    }

    /**
     * The delete() results are ignored, so true only means no exception was thrown, not that
     * everything was removed. A null path throws NullPointerException inside the try and gives
     * false.
     */
    public static boolean deleteFile(String fileOrDirectory) {
        try {
            deleteRecursive(new File(fileOrDirectory));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Queues OldCacheCleanTask on the localScanIo executor and returns at once; the deletion
     * happens later on that executor.
     */
    public static void deleteOverTimeCacheFiles() {
        AppExecutors.getInstance()
                .localScanIo()
                .execute(new OldCacheCleanTask());
    }

    /**
     * Children go first because File.delete() fails on a non-empty directory. An unlistable
     * directory skips its children, and its own delete then fails without any error.
     */
    private static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteRecursive(child);
                }
            }
        }

        fileOrDirectory.delete();
    }

    /**
     * Queues WaShareCacheCleanTask, which removes every .mp4 in the internal cache dir, on the
     * localScanIo executor.
     */
    public static void deleteWaShareMVCacheFiles() {
        AppExecutors.getInstance()
                .localScanIo()
                .execute(new WaShareCacheCleanTask());
    }

    /**
     * Returns the first path that does not exist in the series dirPath, dirPath-1, dirPath-2 and
     * so on. Example: if "/a/b" and "/a/b-1" exist, the result is "/a/b-2". Nothing is created.
     */
    public static String dirRename(String dirPath) {
        int changing = 1;
        String rallyFile = dirPath;
        while (true) {
            File dir = new File(rallyFile);
            if (dir.exists()) {
                rallyFile = dirPath + "-" + changing;
                changing++;
            } else {
                break;
            }
        }
        return rallyFile;
    }

    /**
     * Keeps the parent path and the extension and replaces the name with "renamed_" plus a
     * yyyyMMddkkmmss timestamp, where kk is the hour from 1 to 24. The path is not checked for
     * existence, so two calls in the same second give the same result.
     */
    public static String fileNameBadAndNeedChange(String fullPath) {
        String parentPath = getParentDirByAbsolutePath(fullPath);
        String extension = getExtension(fullPath);

        return String.format("%s/%s%s", parentPath,
                String.format("renamed_%s", DateUtils.getDate(System.currentTimeMillis(), "yyyyMMddkkmmss")),
                extension);
    }

    /**
     * Removes the last extension and the one before it. If there is a second extension it is kept;
     * if not, lang is inserted. Example: "/m/song.mp3" exists and lang is ".m4a", so the result is
     * "/m/song-1.m4a.mp3"; "/m/song.en.srt" gives "/m/song-1.en.srt". A path that does not exist
     * comes back unchanged.
     */
    public static String fileRename(String path, String lang) {

        String ext = getExtension(path);
        String sExt = getSecondExtension(path);
        String nameNoExt = path.substring(0, path.length() - ext.length() - sExt.length());
        int changing = 1;
        String tt = path;
        while (true) {
            File file = new File(tt);
            if (file.exists()) {
                tt = nameNoExt + "-"
                        + changing
                        + (TextUtils.isEmpty(sExt) ? lang : sExt)
                        + ext;
                changing++;
            } else {
                break;
            }
        }

        return tt;
    }

    /**
     * Uses ".m4a" as the inserted extension.
     */
    public static String fileRename(String path) {
        return fileRename(path, ".m4a");
    }

    /**
     * Looks for a name where neither the name nor name + tmpExt exists, then returns it with
     * tmpExt added. This keeps the chosen name from clashing with a leftover temp file. Example:
     * "/d/a.mp4" is free but "/d/a.mp4.tmp" exists, so with ".tmp" the result is "/d/a-1.mp4.tmp".
     */
    public static String fileTempRename(String path, String tmpExt) {
        String ext = getExtension(path);
        String nameNoExt = path.substring(0, path.length() - ext.length());
        int changing = 1;
        String tt = path;
        while (true) {

            if (new File(tt).exists() || new File(tt + tmpExt).exists()) {
                tt = nameNoExt + "-" + changing + ext;
                changing++;
            } else {
                break;
            }
        }
        tt = tt + tmpExt;
        return tt;
    }

    /**
     * Adds every non-directory entry under media to files and skips symlinks, which also prevents
     * link loops. Each directory level adds 1 to depth. Starting at depth 0 with maxDirDepth 10,
     * entries nine levels below the root are collected and the tenth level is skipped. IOException
     * from isSymlink's canonical-path lookup is passed to the caller.
     */
    public static void getDicFiles(Set<File> files, File media, int depth)
            throws IOException {
        if (depth == maxDirDepth) {
            if (Logger.debugEnabled) {
                Logger.debug(TAG, "depth is max!");
            }
            return;
        }
        if (isSymlink(media)) {
            return;
        }
        if (media.isDirectory()) {
            File[] listFiles = media.listFiles();
            if (listFiles != null) {
                depth++;
                for (File file : listFiles) {
                    getDicFiles(files, file, depth);
                }
            }
        } else {
            files.add(media);
        }
    }

    /**
     * Returns everything from the last '.' onward, dot included. Examples: "song.mp3" gives
     * ".mp3", "a.tar.gz" gives ".gz", and no dot gives "".
     */
    public static String getExtension(String parth) {
        if (parth == null) return "";
        if (parth.length() == 0) return "";
        int i = parth.lastIndexOf(".");
        if (i >= 0) return parth.substring(i);
        return "";
    }

    /**
     * Tries three lookups in turn: the MimeTypes table, the platform MimeTypeMap using
     * getFileExtensionFromUrl, and then the raw text after the last dot. The raw text helps
     * because getFileExtensionFromUrl returns an empty extension for paths with characters it does
     * not accept. When the map has no type for "f4v" or "flv", "video/x-flv" is used. If all steps
     * fail the result is null.
     */
    public static String getFileMimeType(String path) {
        String type = MimeTypes.getMimeType(path);
        if (TextUtils.isEmpty(type)) {
            type = MimeTypeMap.getSingleton().
                    getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
        }
        if (Logger.debugEnabled) {
            Logger.debug(TAG, "isVideoFile type=" + type);
        }
        if (type == null) {
            String format = path.substring(path.lastIndexOf(".") + 1);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(format);
            if ((TextUtils.equals("f4v", format) || TextUtils.equals("flv", format)) && type == null) {
                type = "video/x-flv";
            }
            if (Logger.debugEnabled) {
                Logger.debug(TAG, "isVideoFile type 2=" + type + ",format=" + format);
            }
        }
        return type;
    }

    /**
     * Prefers the platform's external cache dir. If it is unavailable, builds <external
     * storage>/Android/data/<package>/cache/ and calls mkdir(), which creates one level only. The
     * File is returned even if creation failed.
     */
    public static File getExternalCacheDir(Context context) {
        final File ext = context.getExternalCacheDir();
        if (ext != null) {
            return ext;
        }
        String PREFIX = "/Android/data/" + context.getPackageName() + "/cache/";
        File filepath = new File(Environment.getExternalStorageDirectory()
                .getPath() + PREFIX);
        if (!filepath.exists()) {
            filepath.mkdir();
        }
        return filepath;
    }

    /**
     * Returns the part of the cache path before the package name. Example:
     * ".../Android/data/<pkg>/cache" gives ".../Android/data/". The result is "" if the package
     * name is not in the path or if anything throws.
     */
    public static String getExternalCacheRootDir(Context context) {
        File file = getExternalCacheDir(context);
        try {
            String externalCacheDirPath = file.getAbsolutePath();
            int index = externalCacheDirPath.indexOf(context.getPackageName());
            if (index >= 0) {
                return externalCacheDirPath.substring(0, index);
            } else {
                return "";
            }
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Only builds the path path + /Android/data/<package>/files/, with no existence check and no
     * creation. path should be a storage root with no trailing slash.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static File getExternalFileDir(Context context, String path) {
        String prefix = "/Android/data/" + context.getPackageName() + "/files/";
        return new File(path + prefix);
    }

    /**
     * Returns the text after the last separator, the whole input if there is no separator, and ""
     * for null or empty input.
     */
    public static String getFileNameByAbsolutePath(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int index = fileName.lastIndexOf(File.separator);
        if (index >= 0) {
            return fileName.substring(index + 1);
        } else {
            return fileName;
        }
    }

    /**
     * Takes the last path segment, then applies getNameNoExtension, which also removes "-N"
     * counter suffixes.
     */
    public static String getFileNameByAbsolutePathNoSuffix(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int index = fileName.lastIndexOf(File.separator);
        if (index >= 0) {
            return getNameNoExtension(fileName.substring(index + 1));
        } else {
            return getNameNoExtension(fileName);
        }
    }

    /**
     * Returns <external cache>/m3u8, created if missing. OldCacheCleanTask empties it of entries
     * older than a week.
     */
    public static File getM3u8CacheDir(Context context) {
        return getExternalCacheDir(context, "/m3u8");
    }

    /**
     * Builds the regex "(-[0-9]*)*" followed by the extension, and replaceAll removes every match.
     * This also strips the "-N" counters that fileRename and dirRename add. Example:
     * "song-1-2.mp3" gives "song".
     */
    public static String getNameNoExtension(String filename) {
        if (filename == null) return "";
        if (filename.length() == 0) return "";
        String ext = getExtension(filename);
        if (ext.length() == 0) return filename;
        String regex = "(-[0-9]*)*" + ext;
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(filename);
        if (matcher.find()) {
            return filename.replaceAll(regex, "");
        } else {
            int i = filename.lastIndexOf(".");
            if (i >= 0) return filename.substring(0, i);
            return "";
        }
    }

    /**
     * Returns the text before the last separator. "/a.mp3" gives "", because the separator is at
     * index 0. Null or empty input gives "/", and input with no separator is returned unchanged.
     */
    public static String getParentDirByAbsolutePath(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return File.separator;
        }
        int index = fileName.lastIndexOf(File.separator);
        if (index >= 0) {
            return fileName.substring(0, index);
        } else {
            return fileName;
        }
    }

    /**
     * Works like fileTempRename but keeps a second extension after the counter. Example: if
     * "/d/a.en.srt" is taken and tmpExt is ".tmp", the result is "/d/a-1.en.srt.tmp". Any
     * exception is printed and null is returned.
     */
    private static String getPartnerFileName(String path, String tmpExt) {
        try {
            if (Logger.debugEnabled) {
                Logger.debug(TAG, "fileTempRename path :" + path);
            }
            String ext = getExtension(path);
            if (Logger.debugEnabled) {
                Logger.debug(TAG, "fileTempRename ext :" + ext);
            }
            String sExt = getSecondExtension(path);
            if (Logger.debugEnabled) {
                Logger.debug(TAG, "fileTempRename secondExtension :" + sExt);
            }
            String nameNoExt = path.substring(0, path.length() - ext.length() - sExt.length());
            int changing = 1;
            String tt = path;
            while (true) {
                if (new File(tt).exists() || new File(tt + tmpExt).exists()) {
                    tt = nameNoExt + "-"
                            + changing
                            + (TextUtils.isEmpty(sExt) ? "" : sExt)
                            + ext;
                    changing ++;
                } else {
                    break;
                }
            }
            tt = tt + tmpExt;
            return tt;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the last segment with its leading separator: "/a/b.mp3" gives "/b.mp3". Input with
     * no separator is returned whole.
     */
    public static String getRelativePathForParent(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int index = fileName.lastIndexOf(File.separator);
        if (index >= 0) {
            return fileName.substring(index);
        } else {
            return fileName;
        }
    }

    /**
     * Returns the extension before the last one, dot included: "a.en.srt" gives ".en" and "a.srt"
     * gives "".
     */
    public static String getSecondExtension(String filename) {
        if (filename == null) return "";
        if (filename.length() == 0) return "";
        String ext = "";

        int i = filename.lastIndexOf(".");
        if (i >= 0) {
            ext = filename.substring(0, i);
        }
        i = ext.lastIndexOf(".");
        // The dot must come after the last separator, so a dot in a folder name does not count.
        // For "/x.y/a.srt" the trimmed text is "/x.y/a", the dot is at index 2 and the separator
        // at 4, so the result is "".
        if (i > ext.lastIndexOf(File.separator)) {
            return ext.substring(i);
        }
        return "";
    }

    /**
     * Creates an empty, uniquely named file in the internal cache dir. The empty suffix means no
     * ".tmp" is added. File.createTempFile rejects prefixes shorter than three characters with
     * IllegalArgumentException, which is not caught here. On IOException the external cache
     * directory itself is returned, not a new file.
     */
    public static File getTempFile(Context context, String fileName) {
        File temp;
        try {
            temp = File.createTempFile(fileName, // prefix
                    "", // suffix
                    context.getCacheDir()); // directory
        } catch (IOException e) {
            try {
                temp = FileUtils.getExternalCacheDir(context);
            } catch (Exception e1) {
                e1.printStackTrace();
                temp = null;
            }
        }
        return temp;
    }

    /**
     * Reads the container's MIME type from metadata. The result is null when the key is absent and
     * "" when the source cannot be opened.
     */
    public static String getUnionVideoType(String path) {
        long start = System.currentTimeMillis();
        String create = getVideoParams(path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        if (Logger.debugEnabled) {
            Logger.debug("UnionVideoDataRepository", "get video type spend：" + (System.currentTimeMillis() - start));
        }
        return create;
    }

    /**
     * The authority "<package>.provider" must match a FileProvider declared by the app.
     * getUriForFile throws for files outside that provider's configured paths.
     */
    private static Uri getUriForProvider(File file) {
        return FileProvider.getUriForFile(AppContext.getInstance(),
                AppContext.getInstance().getApplicationContext().getPackageName() + ".provider", file);
    }

    public static Uri getUriFromFile(File file) {
        return AppContext.isOverAndroidN() ? getUriForProvider(file) : Uri.fromFile(file);
    }

    /**
     * The duration metadata is in milliseconds. It is parsed only when non-empty and all digits;
     * otherwise the result is 0.
     */
    public static long getVideoDuration(String path) {
        long start = System.currentTimeMillis();
        String create = getVideoParams(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
        long time = 0;
        if (!TextUtils.isEmpty(create)) {
            if (TextUtils.isDigitsOnly(create)) {
                time = Long.parseLong(create);
            }
        }

        if (Logger.debugEnabled) {
            Logger.debug("UnionVideoDataRepository", "" + path + " get video duration spend：" + (System.currentTimeMillis() - start));
        }
        return time;
    }

    /**
     * Catches Throwable, so native errors become a return value too: "" if opening fails, or null
     * if the key is missing. release() runs in finally on both paths and its own failure is
     * ignored.
     */
    private static String getVideoParams(String filePath, int dataKey) {
        String result = "";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            result = retriever.extractMetadata(dataKey);
        } catch (Throwable ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Throwable ignored) {
            }
        }
        return result;
    }

    /**
     * Returns <external cache>/ybMusic, created if missing, which OldCacheCleanTask also ages out.
     */
    public static File getYbCacheDir(Context context) {
        return getExternalCacheDir(context, "/ybMusic");
    }

    /**
     * Checks that the app's files dir on the storage root at path can be written, by creating and
     * then deleting a timestamped file there. The directory is never created, so a missing one
     * gives false. An IOException is printed and also gives false.
     */
    public static boolean isExternalCacheCanWrite(Context context, String path) {
        File externalCache = getExternalFileDir(context, path);
        if(externalCache == null) return false;
        File file = new File(externalCache, "musix"
                + System.currentTimeMillis() + ".txt");
        if (Logger.debugEnabled) {
            Logger.debug(TAG, "path:" + path);
        }
        boolean success = false;
        try {
            success = file.createNewFile();
            if (Logger.debugEnabled) {
                Logger.debug(TAG, "create success?:" + success);
            }
            file.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Runs the same probe directly in path with a timestamped ".lock" file. The result is true
     * only if the file exists after the create attempt; any exception gives false.
     */
    public static boolean isFileCanWrite(String path) {
        try {
            File testFile = new File(path, "musix" + System.currentTimeMillis() + ".lock");
            testFile.createNewFile();
            if (testFile.exists()) {
                testFile.delete();
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Counts bytes, not characters, in the default charset, which is UTF-8 on Android. CJK
     * characters take 3 bytes each, so 71 of them (213 bytes) are already too long.
     */
    public static boolean isFileNameTooLong(String fileName) {
        return fileName != null && fileName.getBytes().length > MAX_BYTES;
    }

    /**
     * Resolves the parent canonically first, so only a link in the last path segment changes the
     * comparison, and links in parent folders do not count. A null file throws
     * NullPointerException, and canonicalization can throw IOException.
     */
    public static boolean isSymlink(File file) throws IOException {
        Objects.requireNonNull(file, "File must not be null");
        if (file.getParentFile() != null) {
            File fileInCanonicalDir = null;
            File canonicalDir = file.getParentFile().getCanonicalFile();
            fileInCanonicalDir = new File(canonicalDir, file.getName());
            file = fileInCanonicalDir;
        }
        return !file.getCanonicalFile().equals(file.getAbsoluteFile());
    }

    /**
     * Needs at least two characters. The first and last may not be whitespace or \ / : * ? " < >
     * |, and the last may also not be '.'. Inside the name a plain space is allowed. Examples: "my
     * song.mp3" passes; " a.mp3", "a." and "a" fail.
     */
    public static boolean isValidFileName(final String name) {
        return name == null ? false : name.matches("[^\\s\\\\/:\\*\\?\\\"<>\\|](\\x20|[^\\s\\\\/:\\*\\?\\\"<>\\|])*[^\\s\\\\/:\\*\\?\\\"<>\\|\\.]$");
    }

    /**
     * Uses the same two MimeTypeMap lookups as getFileMimeType, without the MimeTypes table or the
     * flv fallback. It is true only for "video/" types.
     */
    public static boolean isVideoFile(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
        if (Logger.debugEnabled) {
            Logger.debug(TAG, "isVideoFile type=" + type);
        }
        if (type == null) {
            String format = path.substring(path.lastIndexOf(".") + 1);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(format);
            if (Logger.debugEnabled) {
                Logger.debug(TAG, "isVideoFile type 2=" + type + ",format=" + format);
            }
        }
        if (type != null && type.startsWith("video/")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opening in append mode creates the file if it is missing and never truncates it. A directory
     * makes the open fail, so false. The file is deleted again only if it did not exist before, so
     * the probe leaves nothing behind.
     */
    public static boolean isWritable(File dir) {
        boolean existed = dir.exists();
        FileOutputStream fo = null;
        try {
            fo = new FileOutputStream(dir, true);
        } catch (FileNotFoundException e) {
            return false;
        }
        try {
            fo.close();
        } catch (IOException ignored) {
        }
        boolean canWrite = dir.canWrite();
        if (!existed) {
            dir.delete();
        }
        return canWrite;
    }

    /**
     * f must be a readable directory: list() returns null otherwise, and all.length then throws
     * NullPointerException. Each name is prefixed with the absolute path and "/".
     */
    public static String[] listFile(File f) {
        String path = f.getAbsolutePath();
        String[] all = f.list();
        String[] allWithPar = new String[all.length];
        for (int i = 0; i < all.length; i++) {
            allWithPar[i] = path + "/" + all[i];
        }
        return allWithPar;
    }

    /**
     * Returns false on a null path and otherwise delegates to moveFile(File, File).
     */
    public static boolean moveFile(String fromFile, String toFile) {
        if (fromFile == null) {
            return false;
        }
        if (toFile == null) {
            return false;
        }

        File f1 = new File(fromFile);
        File f2 = new File(toFile);

        return moveFile(f1, f2);
    }

    /**
     * Copies, then deletes the source only after the copy reported success. A failed delete is not
     * reflected in the returned value.
     */
    public static boolean moveFileToFolder(String fromFile, String toFolder) {
        boolean copyResult = copyFileToFolder(fromFile, toFolder);
        if (copyResult) {
            deleteFile(fromFile);
        }
        return copyResult;
    }

    /**
     * readLine() drops line terminators, so the lines are joined directly: "a\nb" gives "ab".
     * Closing the reader also closes inputStream; the second close in finally has no further
     * effect.
     */
    public static String readString(InputStream inputStream) throws IOException {
        StringBuilder fileContent = new StringBuilder();
        BufferedReader bufferReader = null;
        try {
            bufferReader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("utf-8")));
            String line;
            while ((line = bufferReader.readLine()) != null) {
                fileContent.append(line);
            }
            bufferReader.close();
        } finally {
            if (bufferReader != null) {
                bufferReader.close();
            }
        }
        return String.valueOf(fileContent);
    }

    /**
     * Renames the entry oldName inside path, where an empty path means the external storage root.
     * It delegates with the MediaStore update turned on and returns false if either name is empty.
     */
    public static boolean renameFile(String path, String oldName, String newName) {
        if (!TextUtils.isEmpty(oldName) && !TextUtils.isEmpty(newName)) {
            String filePath = path;

            if (TextUtils.isEmpty(filePath)) {
                filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }

            filePath += "/" + oldName;
            return renameFile(filePath, newName, true);
        } else {
            return false;
        }
    }

    /**
     * Replaces each character that invalidNameChars matches with "_" one for one: "a/b:c.mp3"
     * gives "a_b_c.mp3".
     */
    private static String replaceInValidChars(@NonNull String name) {
        return invalidNameChars.matcher(name).replaceAll("_");
    }

    /**
     * Creates missing parent folders and overwrites any existing file with a PNG. PNG is lossless,
     * so the quality value has no effect. If anything fails, the partial file is deleted.
     */
    public static boolean saveBitmapToDisk(String path, Bitmap bm) {
        File file = new File(path);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        boolean result = false;
        FileOutputStream os = null;
        try {
            file.createNewFile();
            os = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(os);
        }

        if (!result) {
            deleteFile(file.getAbsolutePath());
        }

        return result;
    }

    /**
     * Never overwrites: if the file already exists, createNewFile() returns false and so does this
     * method. Missing parent folders are created first.
     */
    public static boolean saveBytesToDisk(String path, byte[] src) {
        FileOutputStream output = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            if (!file.createNewFile()) return false;

            output = new FileOutputStream(file, false);
            output.write(src);
            output.flush();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Writes the text as UTF-8 and closes outputStream, so the caller cannot keep using that
     * stream.
     */
    public static void saveString(String text, OutputStream outputStream) throws IOException {
        BufferedWriter bufferReader = null;
        try {
            bufferReader = new BufferedWriter(new OutputStreamWriter(outputStream, "utf-8"));
            bufferReader.append(text);
            bufferReader.flush();
            bufferReader.close();
        } finally {
            if (bufferReader != null) {
                bufferReader.close();
            }
        }
    }

    /**
     * Media-scans every regular file under root, at any depth. The directory branch of renameFile
     * uses it after a folder rename.
     */
    private static void scanFiles(File root) {
        File[] files = root.listFiles();
        if (files == null) {
            return;
        }

        File file;
        for (int i = 0, length = files.length; i < length; i++) {
            file = files[i];
            if (file.isFile()) {
                MediaScanner.MediaFileScanner.scanMediaFile(file);
            } else if (file.isDirectory()) {
                scanFiles(file);
            }
        }
    }

    /**
     * Names already used in this archive are tracked in exist. A taken name gets "-N" before its
     * extension: with "a.mp3" taken the entry becomes "a-1.mp3", then "a-2.mp3". The chosen name
     * is added to exist before the data is streamed in 8 KB chunks.
     */
    private static void zipFile(Set<String> exist, ZipOutputStream zos, File file, String path) throws IOException {
        int count;
        byte[] buffer = new byte[1024 * 8];
        FileInputStream inputStream = new FileInputStream(file);
        String name = path;
        if (exist.contains(name)) {
            String ext = FileUtils.getExtension(name);
            String nameNoExt = name.substring(0, name.length() - ext.length());
            int changing = 1;
            while (true) {
                if (exist.contains(name)) {
                    name = nameNoExt + "-" + changing + ext;
                    changing++;
                } else {
                    break;
                }
            }
        }
        exist.add(name);
        ZipEntry ze = new ZipEntry(name);
        zos.putNextEntry(ze);
        while ((count = inputStream.read(buffer)) > 0) {
            zos.write(buffer, 0, count);
        }
        zos.closeEntry();
        inputStream.close();
    }

    /**
     * The source is opened first, so a missing source fails before any probe. isWritable probes
     * the target without leaving a file behind, and FileOutputStream then truncates it.
     */
    public static boolean copyFile(File from, File to) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        FileChannel fch = null;
        FileChannel tch = null;
        try {
            inputStream = new FileInputStream(from);
            if (!isWritable(to)) {
                return false;
            }
            outputStream = new FileOutputStream(to);
            fch = inputStream.getChannel();
            tch = outputStream.getChannel();
            long size = fch.size();
            long position = 0;
            while (position < size) {
                // transferTo may move fewer bytes than asked, so the loop continues from the new
                // position. A count of 0 or less stops the copy with false instead of looping
                // forever.
                long count = fch.transferTo(position, size - position, tch);
                if (count <= 0) {
                    return false;
                }
                position += count;
            }
            return true;
        } catch (Exception ioe) {
            if (Logger.debugEnabled) {
                Logger.error(TAG, "Error when copying file from "
                        + from.getAbsolutePath() + " to "
                        + to.getAbsolutePath() + ioe);
            }
            return false;
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(fch);
            IoUtils.closeQuietly(outputStream);
            IoUtils.closeQuietly(tch);
            // The target path is scanned on every outcome, including failed copies.
            MediaScanner.MediaFileScanner.scanning(to.getAbsolutePath());
        }
    }

    /**
     * Tries renameTo first, which is quick on the same filesystem, and falls back to copy and
     * delete. In the directory branch each file is copied and then deleted, subfolders recurse
     * with their results ignored, and the source folder is not removed. A directory with no files
     * returns false.
     */
    public static boolean moveFile(File from, File to) {
        if (Logger.debugEnabled) {
            Logger.debug("common_file", "==getAbsolutePath=" + from.getAbsolutePath() + "--canWrite=" + from.canWrite()
                    + "--target-getAbsolutePath=" + to.getAbsolutePath() + "-target-canWrite=" + to.canWrite());
        }
        if (from.renameTo(to)) {
            return true;
        }
        boolean result = false;
        if (from.isDirectory()) {
            File[] files = from.listFiles();
            if (files == null) {
                return false;
            }
            to.mkdirs();
            // the result reflects the last copied file
            for (File child : files) {
                if (child.isFile()) {
                    result = copyFile(child, new File(to, child.getName()));
                    if (result) {
                        child.delete();
                    }
                } else if (child.isDirectory()) {
                    moveFile(child, new File(to, child.getName()));
                }
            }
        } else if (from.isFile()) {
            result = copyFile(from, to);
            if (result) {
                from.delete();
            }
        }
        return result;
    }

    /**
     * True only when this call created the folder. An empty path, an existing folder or a failed
     * mkdirs() gives false.
     */
    public static boolean createNewFolder(String folderPath) {
        if (TextUtils.isEmpty(folderPath)) {
            return false;
        }

        // check the folder is exists or not
        File newFolder = new File(folderPath);
        if (!newFolder.exists()) {
            return newFolder.mkdirs();
        }

        // folder already exists
        if (Logger.debugEnabled) {
            Logger.debug(TAG, "dir is exists----");
        }
        return false;
    }

    /**
     * The new name goes in the same parent, and an existing target is refused. The scan runs
     * whether or not renameTo succeeded. On success with mediaStore set, rows for the old path in
     * the audio, video and images tables get the new path, name and title.
     */
    private static boolean renameFile(String path, String newFilename, boolean mediaStore) {
        boolean result = false;
        if (Logger.debugEnabled) {
            Logger.debug(TAG, "oldfile=" + path + "---newFilename=" + newFilename);
        }
        String oldfile = path;
        if (TextUtils.isEmpty(oldfile) || TextUtils.isEmpty(newFilename)) {
            return false;
        }
        File oldFile = new File(oldfile);
        if (!oldFile.exists()) {
            return false;
        }
        if (!oldFile.canRead()) {
            return false;
        }
        File newFile = new File(oldFile.getParent() + File.separator + newFilename);
        if (newFile.exists()) {
            return false;
        }
        result = oldFile.renameTo(newFile);
        // After a successful rename only newFile exists, and after a failed one only oldFile does,
        // so both are checked to pick file or folder scanning.
        if (newFile.isFile() || oldFile.isFile()) {
            MediaScanner.MediaFileScanner.scanMediaFile(newFile);
        } else if (newFile.isDirectory() || oldFile.isDirectory()) {
            scanFiles(newFile);
        }
        if (result && mediaStore) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DATA, newFile.getAbsolutePath());
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, newFilename);
            // The title is the name before its last dot: "track.mp3" gives "track".
            if (newFilename.lastIndexOf(".") != -1) {
                values.put(MediaStore.Audio.Media.TITLE, newFilename.substring(0, newFilename.lastIndexOf(".")));
            } else {
                values.put(MediaStore.Audio.Media.TITLE, newFilename);
            }
            AppContext.getInstance().getContentResolver().update(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values,
                    MediaStore.Audio.Media.DATA + "=?", new String[] {oldfile});
            AppContext.getInstance().getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values,
                    MediaStore.Video.Media.DATA + "=?", new String[] {oldfile});
            AppContext.getInstance().getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values,
                    MediaStore.Images.Media.DATA + "=?", new String[] {oldfile});
            // After a successful rename the old path no longer exists, so this normally finds
            // nothing to delete.
            FileUtils.deleteFile(oldfile);
        }
        if (Logger.debugEnabled) {
            Logger.debug(TAG, "oldfile=" + path + "---result=" + result);
        }
        return result;
    }

    /**
     * path is appended as text, so it must start with "/", as "/m3u8" does. mkdir() creates one
     * level only, and the File is returned even if that fails.
     */
    public static File getExternalCacheDir(Context context, String path) {
        File rootCacheDir = getExternalCacheDir(context);
        File targetCacheDir = new File(rootCacheDir.getAbsolutePath() + path);
        if (!targetCacheDir.exists()) {
            targetCacheDir.mkdir();
        }
        return targetCacheDir;
    }

    /**
     * Returns renameTo's result; any exception, such as from a null argument, gives false.
     */
    public static boolean renameFile(File oldF, File newF) {

        try {
            return oldF.renameTo(newF);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 清除过时的（7天未使用的）文件
     */
    public static class OldCacheCleanTask implements Runnable {

        /**
         * A single time snapshot is used for every age check. The task deletes ".temp" files in
         * the external cache root, every entry in the m3u8 and ybMusic dirs, and ".aac" files in
         * the internal cache, each only if lastModified is more than a week old. Any Throwable
         * ends the run silently and skips the remaining steps.
         */
        @Override
        public void run() {
            long currentTimeMillis = System.currentTimeMillis();
            try {
                File[] tempFiles = getExternalCacheDir(AppContext.getInstance()).listFiles(
                        file -> file.getName().endsWith(".temp") && (currentTimeMillis - file.lastModified() > WEEK_IN_MILLIS));

                if (tempFiles != null) {
                    for (File file : tempFiles) {
                        boolean delete = file.delete();
                        if (Logger.debugEnabled) {
                            Logger.debug(TAG, "delete " + delete + ",tempFiles file --name=" + file.getName());
                        }
                    }
                }

                // getM3u8CacheDir creates the folder if it is missing, so this step can create it.
                // A non-empty subfolder found here fails to delete.
                File[] m3u8CacheFiles = getM3u8CacheDir(AppContext.getInstance()).listFiles(
                        file -> (currentTimeMillis - file.lastModified() > WEEK_IN_MILLIS));

                if (m3u8CacheFiles != null) {
                    for (File file : m3u8CacheFiles) {
                        boolean delete = file.delete();
                        if (Logger.debugEnabled) {
                            Logger.debug(TAG, "delete " + delete + ",m3u8CacheDir file --name=" + file.getName());
                        }
                    }
                }

                File[] ytCacheFiles = getYbCacheDir(AppContext.getInstance()).listFiles(
                        file -> (currentTimeMillis - file.lastModified() > WEEK_IN_MILLIS));

                if (ytCacheFiles != null) {
                    for (File file : ytCacheFiles) {
                        boolean delete = file.delete();
                        if (Logger.debugEnabled) {
                            Logger.debug(TAG, "delete " + delete + ",ytCacheDir file --name=" + file.getName());
                        }
                    }
                }

                File[] waCacheFiles = AppContext.getInstance().getCacheDir().listFiles(
                        file -> file.getName().endsWith(".aac") && (currentTimeMillis - file.lastModified() > WEEK_IN_MILLIS));

                if (waCacheFiles != null) {
                    for (File file : waCacheFiles) {
                        boolean delete = file.delete();
                        if (Logger.debugEnabled) {
                            Logger.debug(TAG, "delete " + delete + ",waCacheFiles file --name=" + file.getName());
                        }
                    }
                }
            } catch (final Throwable ex) {
            }
        }
    }

    /**
     * Deletes every ".mp4" in the internal cache dir, whatever its age. Errors are swallowed.
     */
    public static class WaShareCacheCleanTask implements Runnable {

        @Override
        public void run() {
            try {
                File[] waCacheFiles = AppContext.getInstance().getCacheDir().listFiles(
                        file -> file.getName().endsWith(".mp4"));

                if (waCacheFiles != null) {
                    if (Logger.debugEnabled) {
                        Logger.debug(TAG, "delete waCacheFiles files=" + waCacheFiles.length);
                    }
                    for (File file : waCacheFiles) {
                        boolean delete = file.delete();
                        if (Logger.debugEnabled) {
                            Logger.debug(TAG, "delete " + delete + ",waCacheFiles file --name=" + file.getName());
                        }
                    }
                }
            } catch (final Throwable ex) {

            }
        }
    }

    static {
        // Runs during class initialization, before any static method, so replaceInValidChars finds
        // a pattern unless the public field is reassigned later.
        invalidNameChars = Pattern.compile("[\\s\\\\/:\\*\\?\\\"<>\\|]");
    }
}
