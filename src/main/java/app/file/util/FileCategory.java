package app.file.util;

import app.icon.FileIconUtils;

/**
 * Sorts a file by its extension into "audio", "video", "image", "apk" or "other", with the same
 * extension table the icons use. The app's own ".mvx" and ".mxx" markers are removed from the path
 * first, as MediaScanner does, so "song.m4a.mxx" is audio and "clip.mp4.mvx" video.
 */
public class FileCategory {

    public static String getCategory(String path) {
        String category = FileIconUtils.getLoadCateByFileName(path.replace(".mvx", "").replace(".mxx", ""));
        switch (category) {
            case "audio":
            case "video":
            case "image":
            case "apk":
                return category;
            default:
                return "other";
        }
    }
}
