/*
 * Maps file names to icon categories, and categories to default drawable resources. A file's
 * lowercased extension is looked up in categoryByExtension, falling back to "other". The resulting
 * category, or "folder", is the key into iconResIds, and albumCategories marks which categories
 * needAlbumCate reports as true. All three tables are filled once in the static initializer and
 * then read by the static lookups.
 */
package app.icon;

import android.text.TextUtils;

import com.ralriren.utils.icon.LoadIconCate;

import player.res.DrawableRes2;
import app.util.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class FileIconUtils {
    public static final Map<String, Integer> iconResIds = new HashMap<>();
    public static final Map<String, String> categoryByExtension = new HashMap<>();
    public static final Set<String> albumCategories = new HashSet<>();

    static {
        categoryByExtension.put("pdf", "pdf");
        categoryByExtension.put("ppt", "ppt");
        categoryByExtension.put("pptx", "ppt");
        categoryByExtension.put("doc", "word");
        categoryByExtension.put("docx", "word");
        categoryByExtension.put("wps", "word");
        categoryByExtension.put("xls", "xls");
        categoryByExtension.put("xlsx", "xls");

        categoryByExtension.put("mp3", "audio");
        categoryByExtension.put("wav", "audio");
        categoryByExtension.put("ogg", "audio");
        categoryByExtension.put("mid", "audio");
        categoryByExtension.put("midi", "audio");
        categoryByExtension.put("wma", "audio");
        categoryByExtension.put("aac", "audio");
        categoryByExtension.put("ra", "audio");
        categoryByExtension.put("amr", "audio");
        categoryByExtension.put("aiff", "audio");
        categoryByExtension.put("ogm", "audio");
        categoryByExtension.put("m4a", "audio");
        categoryByExtension.put("f4a", "audio");
        categoryByExtension.put("flac", "audio");
        categoryByExtension.put("ape", "audio");


        categoryByExtension.put("avi", "video");
        categoryByExtension.put("rm", "video");
        categoryByExtension.put("wmv", "video");
        categoryByExtension.put("mov", "video");
        categoryByExtension.put("3gp", "video");
        categoryByExtension.put("mp4", "video");
        categoryByExtension.put("m4v", "video");
        categoryByExtension.put("mkv", "video");
        categoryByExtension.put("asf", "video");
        categoryByExtension.put("flv", "video");
        categoryByExtension.put("rmvb", "video");
        categoryByExtension.put("mpeg", "video");
        categoryByExtension.put("divx", "video");
        categoryByExtension.put("xvid", "video");
        categoryByExtension.put("vob", "video");
        categoryByExtension.put("f4v", "video");
        categoryByExtension.put("webm", "video");
        categoryByExtension.put("mpg", "video");

        categoryByExtension.put("png", "image");
        categoryByExtension.put("gif", "image");
        categoryByExtension.put("jpg", "image");
        categoryByExtension.put("jpeg", "image");
        categoryByExtension.put("bmp", "image");
        categoryByExtension.put("wbmp", "image");

        categoryByExtension.put("apk", "apk");
        categoryByExtension.put("zip", "zip");
        categoryByExtension.put("rar", "zip");
        categoryByExtension.put("7z", "zip");
        categoryByExtension.put("iso", "zip");

        // Every category maps to musicIconRes except "apk" and "app_bundle", which use the
        // separate apk drawable. Each category that categoryByExtension can return, plus "other"
        // and "folder", has an entry here.
        int musicIconRes = DrawableRes2.svg_music_default_icon;

        iconResIds.put("pdf", musicIconRes);
        iconResIds.put("ppt", musicIconRes);
        iconResIds.put("word", musicIconRes);
        iconResIds.put("xls", musicIconRes);
        iconResIds.put("audio", musicIconRes);
        iconResIds.put("friend_audio", musicIconRes);
        iconResIds.put("audio_album", musicIconRes);
        iconResIds.put("video", musicIconRes);
        iconResIds.put("image", musicIconRes);
        int icon = DrawableRes2.mx_ic_type_apk;
        iconResIds.put("apk", icon);
        iconResIds.put("app_bundle", icon);
        iconResIds.put("gallery_video", musicIconRes);
        iconResIds.put("folder", musicIconRes);
        iconResIds.put("other", musicIconRes);
        iconResIds.put("avatar", musicIconRes);
        iconResIds.put("browser", musicIconRes);
        iconResIds.put("discover_photo", musicIconRes);
        iconResIds.put("history_pc_photo", musicIconRes);
        iconResIds.put("fb_default", musicIconRes);
        iconResIds.put("scan_photo", musicIconRes);
        iconResIds.put("zip", musicIconRes);
        iconResIds.put("shake_music", musicIconRes);
        // "pdf", "ppt", "word", "xls", "zip", "folder", "other", "discover_photo" and
        // "history_pc_photo" are left out, so needAlbumCate is false for them.
        albumCategories.add("audio_album");
        albumCategories.add("video");
        albumCategories.add("image");
        albumCategories.add("apk");
        albumCategories.add("app_bundle");
        albumCategories.add("gallery_video");
        albumCategories.add("avatar");
        albumCategories.add("browser");
        albumCategories.add("fb_default");
        albumCategories.add("friend_audio");
        albumCategories.add("audio");
        albumCategories.add("scan_photo");
        albumCategories.add("shake_music");

    }

    private static String getExpendName(String fileName) {
        // Returns the lowercased text after the last dot. "Song.MP3" gives "mp3", "archive.tar.gz"
        // gives "gz" and "README" gives "". A trailing dot, as in "notes.", gives "" because
        // substring at the string's length is empty.
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        String expName = "";
        int dot = fileName.lastIndexOf(".");
        if ((dot >= 0) && (dot < fileName.length())) {
            try {
                // Locale.ROOT keeps lowercasing independent of the device language, so an
                // extension such as "MIDI" still becomes the table key "midi" under every locale.
                expName = fileName.substring(dot + 1)
                        .toLowerCase(Locale.ROOT);
            } catch (IndexOutOfBoundsException indexout) {
            }
        }
        return expName;
    }

    public static int getFileDefaultIconResouceIdByLoadCate(LoadIconCate cate) {
        String loadCate = cate.getLoadCate();
        // Precondition: the category must be a key in iconResIds. A missing key returns null, and
        // unboxing it to int throws NullPointerException.
        return iconResIds.get(loadCate);
    }

    /**
     * 根据文件名获取图片对应的load cate
     */
    public static String getLoadCateByFileName(String fileName) {
        if (Logger.debugEnabled) {
            Logger.debug("loadcate", "get load cate :" + fileName);
        }
        String extension = getExpendName(fileName);
        // An empty extension, or one not in the table such as "notes.txt", gives "other";
        // "clip.MKV" gives "video".
        if (TextUtils.isEmpty(extension)) {
            return "other";
        }
        String category = "other";
        if (categoryByExtension.containsKey(extension)) {
            category = categoryByExtension.get(extension);
        } else {
            category = "other";
        }
        return category;
    }

    public static boolean needAlbumCate(String loadCate) {
        // Exact, case-sensitive match against albumCategories: "video" is true, while "pdf" and
        // "Video" are false.
        return albumCategories.contains(loadCate);
    }

    public static String getFolderLoadCate() {
        return "folder";
    }

}
