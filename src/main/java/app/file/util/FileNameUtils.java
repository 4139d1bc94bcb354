package app.file.util;

/**
 * Names shown for files that the media store lists without a display name.
 */
public class FileNameUtils {

    /**
     * The file's own name with its extension, as the media store's display name would be:
     * "/a/b/song.mp3" gives "song.mp3".
     */
    public static String getDisplayNameByFilePath(String filePath) {
        return FileUtils.getFileNameByAbsolutePath(filePath);
    }
}
