package app.file.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's own extension to MIME type table for the files it saves, plays and installs. It reads
 * the text after the last dot of any name or path, so names that are not valid URLs work too.
 * Unknown extensions give null, and callers then ask MimeTypeMap.
 */
public class MimeTypes {

    public static final Map<String, String> mimeTypes = new HashMap<>();

    static {
        mimeTypes.put("mp3", "audio/mpeg");
        mimeTypes.put("m4a", "audio/mp4");
        mimeTypes.put("aac", "audio/aac");
        mimeTypes.put("wav", "audio/x-wav");
        mimeTypes.put("ogg", "audio/ogg");
        mimeTypes.put("opus", "audio/ogg");
        mimeTypes.put("flac", "audio/flac");
        mimeTypes.put("amr", "audio/amr");
        mimeTypes.put("mid", "audio/midi");
        mimeTypes.put("wma", "audio/x-ms-wma");
        mimeTypes.put("ape", "audio/x-ape");

        mimeTypes.put("mp4", "video/mp4");
        mimeTypes.put("m4v", "video/mp4");
        mimeTypes.put("webm", "video/webm");
        mimeTypes.put("mkv", "video/x-matroska");
        mimeTypes.put("3gp", "video/3gpp");
        mimeTypes.put("avi", "video/x-msvideo");
        mimeTypes.put("mov", "video/quicktime");
        mimeTypes.put("flv", "video/x-flv");
        mimeTypes.put("f4v", "video/x-flv");
        mimeTypes.put("wmv", "video/x-ms-wmv");
        mimeTypes.put("mpg", "video/mpeg");
        mimeTypes.put("mpeg", "video/mpeg");
        mimeTypes.put("ts", "video/mp2t");

        mimeTypes.put("jpg", "image/jpeg");
        mimeTypes.put("jpeg", "image/jpeg");
        mimeTypes.put("png", "image/png");
        mimeTypes.put("gif", "image/gif");
        mimeTypes.put("webp", "image/webp");
        mimeTypes.put("bmp", "image/bmp");

        mimeTypes.put("apk", "application/vnd.android.package-archive");
    }

    /**
     * "Song.MP3" and "/a/b/song.mp3" both give "audio/mpeg"; a name without a dot gives null.
     */
    public static String getMimeType(String path) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return mimeTypes.get(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
