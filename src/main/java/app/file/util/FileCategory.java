package app.file.util;

import app.icon.FileIconUtils;

/**
 * Sorts a file by its extension into "audio", "video", "image", "apk" or "other", with the same
 * extension table the icons use.
 */
public class FileCategory {

    public static String getCategory(String path) {
        String category = FileIconUtils.getLoadCateByFileName(path);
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
