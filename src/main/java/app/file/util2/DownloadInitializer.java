/*
 * Static helpers that a download feature uses to manage files on Android storage: they sanitize,
 * shorten and de-duplicate file names, split paths, detect MIME types, look up media-store URIs,
 * copy, move and delete files, and probe whether directories can be written. There is no instance
 * state; the only shared state is the regex in invalidCharPattern. Name cleaning runs from
 * changeFileNameIfIsInvalid through isFileNameTooLong, cutFileName, isValidFileName and
 * replaceInValidChars. Moving runs through moveFile, which tries a rename, then falls back to
 * copyFile, which first probes the target with isWritable. moveFileToFolder calls copyFileToFolder
 * and then deleteFile.
 */
package app.file.util2;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import app.file.util.FileOperations;
import app.file.util.MimeTypes;
import app.platform.BuildVersion;
import app.download.worker.IoUtils;
import app.util.DateUtils;
import app.util.MediaScanner;
import app.util.Logger;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadInitializer {

    /**
     * 文件名中不允许出现的字符：空白字符以及 \ / : * ? " < > |
     */
    public static Pattern invalidCharPattern = Pattern.compile("[\\s\\\\/:\\*\\?\\\"<>\\|]");


    public static String MD5_SHA(String sourceStr) {
        final char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            // getBytes() uses the platform default charset, so the same text can hash differently
            // where that default differs; any exception, including a null input, makes the method
            // return null.
            byte[] source = sourceStr.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(source);
            byte tmp[] = messageDigest.digest();
            char str[] = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = tmp[i];
                // Each of the 16 digest bytes becomes two lowercase hex characters, high nibble
                // first, so the result is always 32 characters long. For example, byte 0x3A gives
                // '3' then 'a'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * add flag to intent.
     *
     * @param i    the intent to modify.
     * @param flag an extra flag, ignored when -1.
     */
    public static void addFlagToIntent(Intent i, int flag) {
        // The URI read and write grant flags are added only when BuildVersion.isOverAndroidN()
        // holds; the caller's flag is added on every version.
        if (BuildVersion.isOverAndroidN()) {
            //grant uri read/write permission
            i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // -1 means "no extra flag", so a caller cannot pass -1 as a real flag value.
        if (flag != -1)
            i.addFlags(flag);
    }


    public static long calculateFolderSize(@NonNull String targetFilePath) {
        long totalSize = 0l;
        //target folder path
        File[] files = new File(targetFilePath).listFiles();
        // listFiles() returns null when the path is missing, is not a directory or cannot be read;
        // all of these give a size of 0.
        if (files == null)
            return 0;
        for (File file : files) {
            // Only regular files directly inside the folder are counted; subfolders are not
            // descended into, so nested content adds nothing.
            if (file.isFile())
                totalSize += file.length();
        }
        return totalSize;
    }

    /**
     * 判断文件名是否为合法文件名
     *
     * @param name 文件名和文件路径
     */
    public static boolean isValidFileName(String name) {
        boolean sign = false;
        // The first character may not be whitespace or one of \ / : * ? " < > |. Middle characters
        // may be a plain space (0x20) or any other allowed character. The last character may also
        // not be a dot. A name needs at least two characters, so "a" is false, "a b" is true and
        // "a." is false.
        if (name != null)
            sign = name.matches("[^\\s\\\\/:\\*\\?\\\"<>\\|](\\x20|[^\\s\\\\/:\\*\\?\\\"<>\\|])*[^\\s\\\\/:\\*\\?\\\"<>\\|\\.]$");
        return sign;
    }

    /**
     * 判断文件名的字节长度是否超过 210
     */
    public static boolean isFileNameTooLong(String fileName) {
        // The byte count uses the platform default charset, so multi-byte characters count more
        // than once toward the 210 limit.
        return fileName != null && fileName.getBytes().length > 210;
    }

    /**
     * 文件名包含一些特殊字符这里将其替换为下划线
     */
    private static String replaceInValidChars(@NonNull String fileName) {
        // Each invalid character, spaces included, is replaced on its own: "my file?.txt" becomes
        // "my_file_.txt".
        return invalidCharPattern.matcher(fileName).replaceAll("_");
    }

    /**
     * 将文件名截取导合法范围，替换其中包含的特殊字符
     *
     * @param fileName 文件名字
     */
    public static String changeFileNameIfIsInvalid(String fileName, boolean keepExtension) {
        // A null name gives an empty string rather than null, so callers can concatenate the
        // result directly.
        if (fileName == null) {
            return "";
        }
        // Shortening runs before character replacement. Because every replacement swaps one
        // character for a one-byte underscore, the replacement step does not push the name back
        // over the limit.
        if (isFileNameTooLong(fileName))
            fileName = cutFileName(fileName, keepExtension);
        // Replacement only happens when the whole name fails the validity regex. If it does, every
        // space is also turned into an underscore, even though spaces inside a name would pass
        // validation.
        if (!isValidFileName(fileName)) {
            fileName = replaceInValidChars(fileName);
        }
        return fileName;
    }

    private static String cutFileName(@NonNull String fileName, boolean keepExtension) {
        String suffix = "";
        if (keepExtension) {
            suffix = getExtension(fileName);
            // An extension of 210 bytes or more would leave no room for the name, so in that case
            // it is dropped and the whole string is cut.
            if (suffix.getBytes().length >= 210)
                suffix = "";
        }
        // suffix is the literal tail returned by getExtension (dot included), so removing
        // suffix.length() characters leaves the base name. Example: "video.mp4" gives "video".
        String name = fileName.substring(0, fileName.length() - suffix.length());
        int limitSize = 210 - suffix.getBytes().length;
        // The base name is encoded and its first limitSize bytes are decoded again. Example: with
        // suffix ".mp4" (4 bytes), limitSize is 206, so the first 206 bytes of the base name are
        // kept.
        StringBuilder sb = new StringBuilder(new String(name.getBytes(), 0, limitSize));
        //最后一个截取的字符是不完整的舍去处理(删除最后一个字符)
        sb.deleteCharAt(sb.length() - 1);
        // The last decoded character is dropped in case the byte cut split a multi-byte character.
        // A 300-character ASCII base with ".mp4" becomes 205 characters, then "...", then ".mp4".
        return sb.toString() + "..." + suffix;
    }


    /**
     * 删除文件
     */
    public static boolean deleteFile(String path) {
        try {
            File ff = new File(path);
            deleteRecursive(ff);
            // deleteRecursive ignores the boolean result of File.delete(), so true here only means
            // no exception was thrown, not that anything was removed; a null path throws and gives
            // false.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String fileNameBadAndNeedChange(String absolutePath) {
        String parentDir = getParentDirByAbsolutePath(absolutePath);
        String ext = getExtension(absolutePath);
        String currentDate = DateUtils.getDate(System.currentTimeMillis(), "yyyyMMddkkmmss");
        String prefix = "renamed_%s";
        String newName = String.format(prefix, currentDate);
        // The new name keeps the original parent directory and extension and only swaps the base
        // name for "renamed_" plus the current time. Example: "/d/a?b.mp4" becomes
        // "/d/renamed_<time>.mp4".
        return String.format("%s/%s%s", parentDir, newName, ext);
    }

    public static String getNameNoExtension(String fileName) {
        String nameNoExt = "";
        if (fileName != null && fileName.length() != 0) {
            String ext = getExtension(fileName);
            // The extension is matched literally at the end of the name, together with any
            // "-digits" runs just before it. For example, "123-1.mp4" gives "123". With no dot
            // the extension is empty, and only trailing "-digits" runs are removed: "a-1" gives "a".
            String nameNoExtPattern = "(-[0-9]*)*" + Pattern.quote(ext) + "$";
            Pattern p = Pattern.compile(nameNoExtPattern);
            Matcher m = p.matcher(fileName);
            if (m.find()) {
                return fileName.replaceAll(nameNoExtPattern, "");
            } else {
                int index = fileName.lastIndexOf(".");
                return index >= 0 ? nameNoExt = fileName.substring(0, index) : nameNoExt;
            }
        }
        return nameNoExt;
    }

    public static String getRelativePathForParent(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return "";
        String parent = "";
        String sperator = File.separator;
        int index = filePath.lastIndexOf(sperator);
        // The substring starts at the last separator and keeps it, so "/a/b.txt" gives "/b.txt". A
        // path without a separator is returned unchanged.
        return index >= 0 ? parent = filePath.substring(index) : (parent = filePath);
    }

    public static String getFileNameByAbsolutePath(String absolutePath) {
        String fileName = "";
        if (TextUtils.isEmpty(absolutePath))
            return fileName;
        String sperator = File.separator;
        int index = absolutePath.lastIndexOf(sperator);
        // The pre-increment skips the separator itself: "/a/b.txt" gives "b.txt".
        return index >= 0 ? absolutePath.substring(++index) : absolutePath;
    }

    /**
     * 根据文件路径获取文件名字 除去后缀
     */
    public static String getFileNameByAbsolutePathNoSuffix(String absolutePath) {
        if (TextUtils.isEmpty(absolutePath))
            return "";
        int index = absolutePath.lastIndexOf(File.separator);
        String fileName = index >= 0 ? absolutePath.substring(++index) : absolutePath;
        // After the directory part is removed, getNameNoExtension also strips trailing "-digits"
        // runs, so "/d/123-1.mp4" gives "123".
        return getNameNoExtension(fileName);
    }

    public static String getParentDirByAbsolutePath(String absolutePath) {
        // An empty or null path maps to the root separator rather than to an empty string.
        if (TextUtils.isEmpty(absolutePath))
            return File.separator;
        String parent = "";
        String sperator = File.separator;
        int index = absolutePath.lastIndexOf(sperator);
        // Everything before the last separator is returned, so "/a/b.txt" gives "/a" and "/b"
        // gives an empty string. A path without a separator is returned whole.
        return index >= 0 ? parent = absolutePath.substring(0, index) : (parent = absolutePath);
    }

    public static String getExtension(String fileName) {
        String ext = "";
        if (fileName != null && fileName.length() != 0) {
            // The last dot is searched across the whole string, directories included, and the
            // result keeps the dot: "x.tar.gz" gives ".gz" and "readme" gives "".
            int index = fileName.lastIndexOf(".");
            return index >= 0 ? ext = fileName.substring(index) : ext;
        }
        return ext;
    }

    public static String getSecondExtension(String fileName) {
        String ext = "";
        if (fileName != null && fileName.length() != 0) {
            int extIndex = fileName.lastIndexOf(".");
            if (extIndex >= 0) {
                String tmp = fileName.substring(0, extIndex);
                int secondExtIndex = tmp.lastIndexOf(".");
                // The second dot only counts if it lies after the last separator, so it belongs to
                // the file name. "/d/a.tar.gz" gives ".tar", while "/d.x/a.gz" gives "".
                if (secondExtIndex > tmp.lastIndexOf(File.separator)) {
                    ext = tmp.substring(secondExtIndex);
                }
            }
        }
        return ext;
    }

    /**
     * 根据文件名字(包括后缀)，得到文件的MIME类型字符串
     */
    public static String getFileMimeType(String fileName) {
        // The project's MimeTypes table is consulted first. The platform MimeTypeMap is used only
        // when that lookup yields nothing.
        String fileType = MimeTypes.getMimeType(fileName);
        if (TextUtils.isEmpty(fileType)) {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            // getFileExtensionFromUrl may return an empty string for names it cannot parse as a
            // URL. The later fallback therefore takes the raw text after the last dot.
            String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
            fileType = mimeTypeMap.getMimeTypeFromExtension(extension);
        }
        if (Logger.debugEnabled) {
            Logger.debug("CommonFileUtil", "isVideoFile type=" + fileType + ",path=" + fileName);
        }
        // Last resort: the text after the last dot is used as the extension. With no dot,
        // lastIndexOf gives -1, so the whole name is used.
        if (fileType == null) {
            String format = "";
            if (!TextUtils.isEmpty(fileName))
                format = fileName.substring(fileName.lastIndexOf(".") + 1);
            else
                return "";
            fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(format);
            // FLV and F4V may be missing from the platform table, so both are forced to
            // "video/x-flv" when the lookup still returns null.
            if (TextUtils.equals("f4v", format) || TextUtils.equals("flv", format)) {
                if (fileType == null) {
                    fileType = "video/x-flv";
                }
            }
            if (Logger.debugEnabled) {
                Logger.debug("CommonFileUtil", "isVideoFile type 2=" + fileType + ",format=" + format);
            }
        }
        return fileType;
    }

    /**
     * 根据文件扩展名判断是否为视频文件
     */
    public static boolean isVideoFile(String fileName) {
        // This uses only the platform MimeTypeMap, not the project MimeTypes table that
        // getFileMimeType checks first, so the two methods can disagree for the same name.
        String fileType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileName));
        if (Logger.debugEnabled) {
            Logger.debug("CommonFileUtil", "isVideoFile type=" + fileType);
        }
        // Like getFileMimeType, this retries with the raw text after the last dot when the
        // URL-based extension lookup finds nothing.
        if (fileType == null) {
            String format = fileName.substring(fileName.lastIndexOf(".") + 1);
            fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(format);
            if (Logger.debugEnabled) {
                Logger.debug("CommonFileUtil", "isVideoFile type 2=" + fileType + ",format=" + format);
            }
        }
        // Only a type starting with "video/" counts; null and any other type give false.
        return fileType != null && fileType.startsWith("video/");
    }

    /**
     * 根据图片路径从媒体库查询其 content uri
     */
    public static Uri getImageUriFromPath(String path, Context context) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // The image is matched by its exact path in the legacy "_data" column and only its
            // "_id" is requested.
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"},
                    "(_data=?)", new String[]{path}, null);
            // If the query returns no cursor, id stays 0 and the URI is built with id 0 instead of
            // returning null.
            int id = 0;
            if (cursor != null) {
                cursor.moveToFirst();
                id = cursor.getInt(cursor.getColumnIndex("_id"));
                cursor.close();
            }
            // Example: id 42 gives the external images content URI with "/42" appended.
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block closes the cursor on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 根据视频路径从媒体库查询其 content uri
     */
    public static Uri getVideoUriFromPath(String path, Context context) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // The same lookup as for images, but against the video table. The returned URI uses
            // the video content URI as its base.
            cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"},
                    "(_data=?)", new String[]{path}, null);
            int id = 0;
            if (cursor != null) {
                cursor.moveToFirst();
                id = cursor.getInt(cursor.getColumnIndex("_id"));
                cursor.close();
            }
            return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 递归删除文件夹或者文件
     */
    private static void deleteRecursive(File delFile) {
        // Children are deleted before their directory, because File.delete() does not remove a
        // directory that still has entries.
        if (delFile.isDirectory()) {
            File subFiles[] = delFile.listFiles();
            if (subFiles != null) {
                for (File f : subFiles) {
                    deleteRecursive(f);
                }
            }
        }
        // The result of delete() is ignored. Entries that cannot be deleted are left in place and
        // nothing is reported.
        delFile.delete();
    }


    /**
     * 在指定目录下创建文件夹，目录为空时使用外部存储根目录
     */
    public static boolean createNewFolder(String path, String name) {
        // A missing folder name fails at once. A missing parent falls back to the external storage
        // root.
        if (TextUtils.isEmpty(name))
            return false;
        if (TextUtils.isEmpty(path))
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        return createNewFolder(path + "/" + name);
    }

    /**
     * 创建文件夹，已存在时返回 false
     */
    public static boolean createNewFolder(String path) {
        // Intermediate directories are created too, because mkdirs() is used.
        if (TextUtils.isEmpty(path))
            return false;
        boolean result = false;
        File file = new File(path);
        // An existing path, file or directory, returns false, so false can mean "already there" as
        // well as "creation failed".
        if (!file.exists()) {
            result = file.mkdirs();
        } else {
            if (Logger.debugEnabled) {
                Logger.debug("CommonFileUtil", "dir is exists----");
            }
        }
        return result;
    }

    /**
     * 覆盖全部名字-的方式
     */
    public static String fileRename(String oldfile) {
        String ext = getExtension(oldfile);
        String originalFileNameNoExt = oldfile.substring(0, oldfile.length() - ext.length()); //"123-1"
        int counter = 1;
        // The counter is always added to the base name captured before the loop, so candidates are
        // "/d/123-1.mp4", "/d/123-2.mp4" and so on. If "/d/123-1.mp4" is passed in, candidates
        // become "/d/123-1-1.mp4".
        while (new File(oldfile).exists()) { // 判断文件名是否存在
            oldfile = originalFileNameNoExt + "-" + counter + ext;
            counter++;
        }
        return oldfile;
    }

    /**
     * 临时覆盖文件名字
     */
    public static String fileTempRename(String oldfile, String tempExtra) {
        String ext = getExtension(oldfile);
        String originalFileNameNoExt = oldfile.substring(0, oldfile.length() - ext.length()); //"123-1"
        int counter = 1;
        // A candidate is taken only when both the final name and its temporary partner are free.
        // Example: "/d/123.mp4" with ".temp" returns "/d/123-1.mp4.temp" when "/d/123.mp4.temp"
        // already exists.
        while (new File(oldfile).exists() || new File(oldfile + tempExtra).exists()) { // 判断文件名是否存在
            oldfile = originalFileNameNoExt + "-" + counter + ext;
            counter++;
        }
        return oldfile + tempExtra;
    }

    /**
     * 连续覆盖的文件重命名 //123.mp4 //123.mp4.temp//123-1.mp4//123-1.mp4.temp
     * //123-2.mp4//123-2.mp4.temp
     */
    private static String getPartnerFileName(String oldfile, String tempExtra) {
        try {
            if (Logger.debugEnabled) {
                Logger.debug("CommonFileUtil", "fileTempRename path :" + oldfile);
            }
            // For a double extension such as ".tar.gz", both parts are separated from the base so
            // the counter goes before them.
            String ext = getExtension(oldfile);
            if (Logger.debugEnabled) {
                Logger.debug("CommonFileUtil", "fileTempRename ext :" + ext);
            }
            String secondExt = getSecondExtension(oldfile);
            if (Logger.debugEnabled) {
                Logger.debug("CommonFileUtil", "fileTempRename secondExtension :" + secondExt);
            }
            // Example: "/d/123.tar.gz" gives base "/d/123", secondExt ".tar" and ext ".gz". With a
            // single extension, secondExt is "" and the base is the name without its last
            // extension.
            String originalFileNameNoExt = oldfile.substring(0, oldfile.length() - ext.length() - secondExt.length()); //"123-1"
            int counter = 1;
            // Candidates follow the pattern "/d/123-1.tar.gz", and each is checked together with
            // its tempExtra partner.
            while (new File(oldfile).exists() || new File(oldfile + tempExtra).exists()) { // 判断文件名是否存在
                oldfile = originalFileNameNoExt + "-" + counter + secondExt + ext;
                counter++;
            }
            // The returned name always carries tempExtra. null is returned only when an exception
            // is caught.
            return oldfile + tempExtra;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 以添加--数字方式重命名文件夹
     */
    public static String dirRename(String path) {
        String newDirname = path;
        int strCount = 1;
        // The counter goes after the whole path with no extension handling: "/d/dir" becomes
        // "/d/dir-1", then "/d/dir-2".
        while (new File(newDirname).exists()) {
            newDirname = path + "-" + strCount;
            strCount++;
        }
        return newDirname;
    }

    public static String getExternalCacheRootDir(Context context) {
        File file = getExternalCacheDir(context);
        try {
            String temPath = file.getAbsolutePath();
            // The path is cut at the first occurrence of the package name. For example,
            // ".../Android/data/<pkg>/cache" gives ".../Android/data/". Without a match the result
            // is empty.
            int index = temPath.indexOf(context.getPackageName());
            try {
                if (index >= 0) {
                    return temPath.substring(0, index);
                } else
                    return "";
            } catch (Exception e) {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static File getExternalCacheDir(Context context) {
        // getExternalCacheDir() can return null when external storage is unavailable, so a
        // conventional path is built instead.
        File rootDir = context.getExternalCacheDir();
        if (rootDir != null) {
            return rootDir;
        }
        // fall back to the conventional cache path on external storage
        String secStoragePath = "/Android/data/" + context.getPackageName() + "/cache/";
        // The fallback File is only constructed; this method does not create the directory.
        String cachePath = Environment.getExternalStorageDirectory().getPath() + secStoragePath;
        return new File(cachePath);
    }

    public static File getTempFile(Context context, String filename) {
        File file = null;
        try {
            // filename becomes the prefix of File.createTempFile, which requires a prefix of at
            // least three characters. A random part is added and the file is created in the
            // internal cache directory.
            file = File.createTempFile(filename, "", context.getCacheDir()); // write to cache dir
        } catch (IOException e) {
            try { // try external cache dir
                // On an IOException the external cache directory itself is returned, not a new
                // file inside it.
                file = getExternalCacheDir(context);
            } catch (Exception ex) {
                file = null;
            }
        }
        return file;
    }

    /**
     * 以copy删除的方式移动文件
     * 兼容方法
     */
    public static boolean moveFile(String src, String dst) {
        if (src == null)
            return false;
        if (dst == null)
            return false;
        File sourceFile = new File(src);
        File targetFile = new File(dst);
        return moveFile(sourceFile, targetFile);
    }

    public static boolean moveFile(File sourceFile, File targetFile) {
        if (Logger.debugEnabled) {
            Logger.debug("common_file", "==getAbsolutePath=" + sourceFile.getAbsolutePath() + "--canWrite="
                    + sourceFile.canWrite() + "--target-getAbsolutePath=" + targetFile.getAbsolutePath() + "-target-canWrite" + targetFile.canWrite());
        }
        // A rename is tried first because it moves without copying when both paths are on the same
        // file system. Only if it fails does the code copy and delete.
        if (sourceFile.renameTo(targetFile))
            return true;
        boolean result = false;
        // For a directory, the target tree is rebuilt: each file is copied and then deleted, and
        // each subdirectory is moved recursively. The emptied source directories themselves are
        // not removed.
        if (sourceFile.isDirectory()) {
            File[] temp = sourceFile.listFiles();
            if (temp == null)
                return false;
            // Target directories must exist before copyFile can open files inside them.
            targetFile.mkdirs();
            int length = temp.length;
            for (int i = 0; i < length; i++) {
                File file = temp[i];
                if (file.isFile()) {
                    File tempFile = new File(targetFile, file.getName());
                    // result is overwritten on every direct file copy, so the returned value
                    // reflects the last file handled in this listing. An empty directory returns
                    // false.
                    result = copyFile(file, tempFile); // 复制文件
                    if (result) {
                        file.delete(); // 删除原文件
                    }
                } else if (file.isDirectory()) {
                    File nextTarget = new File(targetFile, file.getName());
                    // The result of the recursive move is not stored, so it does not affect the
                    // returned value.
                    moveFile(file, nextTarget);
                }
            }
        } else if (sourceFile.isFile()) {
            // A single file is deleted only after its copy succeeded, so a failed copy leaves the
            // source in place.
            result = copyFile(sourceFile, targetFile);
            if (result) {
                sourceFile.delete();
            }
        }
        return result;
    }

    /**
     * 以copy删除的方式把文件移动到新的目录
     *
     * @param context       为了扫描多媒体文件，发送广播通知的方式
     */
    public static boolean moveFileToFolder(Context context, String srcfile, String toFolderFile) {

        boolean isSuccess = copyFileToFolder(context, srcfile, toFolderFile);
        // The source is removed only after the whole copy reported success.
        if (isSuccess) {
            deleteFile(srcfile);
        }
        return isSuccess;
    }

    /**
     * 拷贝文件或目录到指定的目录
     *
     * @param context      为了扫描多媒体文件，发送广播通知的方式
     */
    public static boolean copyFileToFolder(Context context, String srcfile, String toFolderFile) {
        // Validation order: a missing destination string, then a missing destination folder, then
        // an existing destination entry. Each of these returns false before anything is copied.
        if (TextUtils.isEmpty(toFolderFile)) {
            if (Logger.debugEnabled) {
                Logger.debug("CommonFileUtil", "{SOME_INPUT_UNLL}");
            }
            return false;
        }
        File toFolder = new File(toFolderFile);
        if (!toFolder.exists()) {
            if (Logger.debugEnabled) {
                Logger.debug("CommonFileUtil", "{toFolderFile is not exists}");
            }
            return false;
        }

        File fileSrc = new File(srcfile);
        // The substring keeps the leading "/", and File(parent, child) treats it as a relative
        // child, so "/a/b.mp4" into "/x" resolves to "/x/b.mp4".
        File fileDe = new File(toFolder, srcfile.substring(srcfile.lastIndexOf("/")));
        // Existing destination entries are never overwritten; the call fails instead.
        if (fileDe.exists()) {
            if (Logger.debugEnabled) {
                Logger.debug("CommonFileUtil", "{not can cover,deFile is exists}");
            }
            return false;
        }
        try {
            // Directories are created under the destination and copied as a whole. Single files
            // are copied and then handed to the media scanner so they show up in media queries.
            if (fileSrc.isDirectory()) { // 如果是一个目录
                File newDir = new File(toFolder, fileSrc.getName());
                FileOperations.forceMkdir(newDir);
                FileOperations.copyDirectory(fileSrc, newDir);
            } else {
                FileOperations.copyFileToDirectory(fileSrc, toFolder);
                MediaScanner.MediaFileScanner.scanning(fileDe.getAbsolutePath());
            }

        } catch (Exception e) {
            // Every exception is reported the same way and gives false, whatever its real cause.
            if (Logger.debugEnabled) {
                Logger.debug("CommonFileUtil", "No space left on device");
            }
            return false;
        }
        if (Logger.debugEnabled) {
            Logger.debug("CommonFileUtil", "{copy file success , pls check sdcard! }");
        }
        return true;
    }


    /**
     * 列出所有的文件的path list
     */

    public static String[] listFile(File folder) {
        String absoultFile = folder.getAbsolutePath();
        // list() returns null for a missing path or a non-directory, so folder must be an
        // existing, readable directory.
        String[] files = folder.list();
        String[] filesPathName = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            filesPathName[i] = absoultFile + "/" + files[i];
        }
        return filesPathName;
    }

    /**
     * 分行读字符串
     *
     * @throws IOException
     */
    public static String readString(InputStream is) throws IOException {
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        try {
            br = new BufferedReader(new InputStreamReader(is, Charset.forName("utf-8")));
            String line;
            while ((line = br.readLine()) != null) {
                // readLine() strips line terminators and none are added back, so "a\nb" gives
                // "ab".
                sb.append(line);
            }
        } finally {
            // Closing the reader also closes the caller's InputStream.
            if (br != null)
                br.close();
        }
        return sb.toString();
    }

    /**
     * 文件重命名
     */
    public static boolean renameFile(String path, String name, String newName) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(newName))
            return false;
        if (TextUtils.isEmpty(path))
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The new name is resolved in the same directory as the old file, so only the last path
        // component changes.
        String oldfile = path + "/" + name;
        return renameFile(oldfile, newName, true);
    }

    private static boolean renameFile(String oldfile, String newFilename, boolean isDeleteOld) {
        if (Logger.debugEnabled) {
            Logger.debug("CommonFileUtil", "oldfile=" + oldfile + "---newFilename=" + newFilename);
        }
        if (TextUtils.isEmpty(oldfile) || TextUtils.isEmpty(newFilename))
            return false;
        File old = new File(oldfile);
        if (!old.exists()) {
            return false;
        }
        // The rename is refused when the source is missing or unreadable, or when the target name
        // already exists, so no file is overwritten.
        if (!old.canRead())
            return false;
        File target = null;
        target = new File(old.getParent() + File.separator + newFilename);
        if (target.exists()) {
            return false;
        }
        // After a successful rename, deleteFile is called on the old path, which no longer exists
        // once the rename has moved the file.
        boolean result = old.renameTo(target); // 重命名
        if (result && isDeleteOld)
            deleteFile(oldfile); // 删除原文件
        if (Logger.debugEnabled) {
            Logger.debug("CommonFileUtil", "oldfile=" + oldfile + "---result=" + result);
        }
        return result;
    }

    public static boolean saveBitmapToDisk(String savedFilePath, Bitmap bitmap) {
        FileOutputStream out = null;
        File file = new File(savedFilePath);
        try {
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 is ignored by the encoder. The boolean
            // returned by compress() is not checked.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the stream is closed before the partly written file is deleted; the
            // finally block then closes it again harmlessly.
            IoUtils.closeQuietly(out);
            deleteFile(file.getAbsolutePath());
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    public static boolean saveBytesToDisk(String savedFilePath, byte[] bytes) {
        FileOutputStream out = null;
        try {
            File file = new File(savedFilePath);
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // createNewFile() returns false when the file already exists. In that case nothing is
            // written and the method returns false, so existing files are never overwritten.
            boolean isCreate = file.createNewFile();
            if (isCreate) {
                out = new FileOutputStream(file, false);
                out.write(bytes);
                out.flush();
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static void saveString(String content, OutputStream os)
            throws IOException {
        BufferedWriter bw = null;
        try {
            // The writer wraps the caller's stream, so closing it also closes os. The second close
            // in finally has no further effect.
            bw = new BufferedWriter(new OutputStreamWriter(os, "utf-8"));
            bw.append(content);
            bw.flush();
            bw.close();
        } finally {
            if (bw != null)
                bw.close();
        }
    }

    public static boolean copyFile(String src, String dst) {
        if (src == null)
            return false;
        if (dst == null)
            return false;
        return copyFile(new File(src), new File(dst));
    }

    public static boolean copyFile(File source, File target) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            fis = new FileInputStream(source);
            // The source is opened first, so a missing source fails before the target is probed.
            // isWritable may create and then delete the target while testing it.
            if (!isWritable(target))
                return false; // 目标不可写时不进行复制，直接返回
            // Opening without append truncates any existing target before copying.
            fos = new FileOutputStream(target);
            inputChannel = fis.getChannel();
            outputChannel = fos.getChannel();
            long size = inputChannel.size();
            long position = 0;
            while (position < size) {
                // transferTo may move fewer bytes than requested, so the loop continues from the
                // new position until size bytes are copied.
                long count = inputChannel.transferTo(position, size - position, outputChannel);
                // A zero or negative count ends the copy with false, which keeps the loop from
                // spinning forever if a transfer makes no progress.
                if (count <= 0)
                    return false;
                position += count;
            }
            return true;
        } catch (Exception e) {
            if (Logger.debugEnabled) {
                Logger.error("CommonFileUtil", "Error when copying file from " + source.getAbsolutePath() + " to " + target.getAbsolutePath() + e);
            }
            return false;
        } finally {
            IoUtils.closeQuietly(fis);
            IoUtils.closeQuietly(inputChannel);
            IoUtils.closeQuietly(fos);
            IoUtils.closeQuietly(outputChannel);
        }
    }

    public static boolean renameFile(File file, File target) {
        try {
            // Any exception, such as a SecurityException, becomes false, the same result as a
            // plain failed rename.
            return file.renameTo(target);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断文件是否为符号链接
     */
    public static boolean isSymlink(File file) throws IOException {
        Objects.requireNonNull(file, "File must not be null");
        // The parent is made canonical first, so only a link in the last path component changes
        // the comparison; links in parent folders are already resolved on both sides.
        if (file.getParentFile() != null) {
            File canonicalDir = file.getParentFile().getCanonicalFile();
            file = new File(canonicalDir, file.getName());
        }
        // Example: "/a/link" pointing to "/b/real" has canonical path "/b/real" but absolute path
        // "/a/link", so the result is true.
        return !file.getCanonicalFile().equals(file.getAbsoluteFile());
    }

    /**
     * 判断文件是否是一个可写的文件，不存在的文件测试后会被删除
     *
     * @param file a test file.
     */
    public static boolean isWritable(File file) {
        final boolean existedBefore = file.exists();
        FileOutputStream stream = null;
        try {
            // Append mode opens or creates the file without truncating it, so existing content
            // survives the probe.
            stream = new FileOutputStream(file, true);
        } catch (FileNotFoundException fileNotFoundException) {
            return false;
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignore) {

            }
        }
        // canWrite() is read after the open succeeded and before any cleanup deletes the file.
        final boolean isWritable = file.canWrite();
        // A file created only by this probe is removed again, so the method leaves no new file
        // behind.
        if (!existedBefore) {
            file.delete();
        }
        return isWritable;
    }

    /**
     * 通过在目录下创建并删除一个临时文件，判断该目录是否可写
     */
    public static boolean isFileCanWrite(String path) {
        try {
            // A time-stamped name makes a clash with an existing file unlikely. Because
            // createNewFile's result is ignored, the later exists() check could also be satisfied
            // by a file that was already there.
            File file = new File(path, "alsalio" + System.currentTimeMillis() + ".lock");
            file.createNewFile();
            // If the directory is missing, createNewFile throws an IOException, which the empty
            // catch turns into false.
            if (file.exists()) {
                file.delete();
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * 在给定根路径对应的应用外部文件目录下创建并删除一个临时文件，检测路径是否可写
     *
     * @param context      context
     */
    public static boolean isExternalCacheCanWrite(Context context, String noticePathId) {

        boolean result;
        // The directory is the app's files directory on the storage root given by noticePathId.
        File pathDir = getExternalFileDir(context, noticePathId);

        if (pathDir == null)
            return false;
        // The probe file is created and deleted at once. The result comes from createNewFile, and
        // the delete's outcome is ignored.
        File file = new File(pathDir, "alsalio" + System.currentTimeMillis() + ".txt");
        if (Logger.debugEnabled) {
            Logger.debug("CommonFileUtil", "path:" + noticePathId);
        }
        try {
            result = file.createNewFile();
            if (Logger.debugEnabled) {
                Logger.debug("CommonFileUtil", "create success?:" + result);
            }

            file.delete();
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @TargetApi(19)
    public static File getExternalFileDir(Context context, String emuRootFilePath) {
        File file = null;
        try {
            if (BuildVersion.hasKitkat()) {
                // getExternalFilesDirs can contain null entries for unavailable volumes. The
                // resulting exception is swallowed by the outer catch, which then falls through to
                // the built path.
                File[] extDirs = context.getExternalFilesDirs("");
                for (File f : extDirs) {
                    //以给定根路径开头的
                    if (f.getAbsolutePath().startsWith(emuRootFilePath)) {
                        return f;
                    }
                }
            }
        } catch (Exception e) {
        }

        //上面的路径没有匹配到，直接拼接路径
        String pathDir = "/Android/data/" + context.getPackageName() + "/files/";
        // The fallback joins the root with "/Android/data/<pkg>/files/". This path is returned
        // without checking that it exists.
        file = new File(emuRootFilePath + pathDir);
        return file;
    }

    public static String getExternalRootDir(Context context) {
        try {
            // This is the parent of the cache directory, such as ".../Android/data/<pkg>". Any
            // exception gives an empty string.
            return getExternalCacheDir(context).getParentFile().getAbsolutePath();
        } catch (Exception e) {
        }
        return "";
    }

}
