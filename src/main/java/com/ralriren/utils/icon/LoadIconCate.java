/*
 * Describes one icon or thumbnail load: the source uri, a category string that selects how the
 * icon is produced, an optional target size, an arbitrary tag, and flags for album art and disk
 * cache use. When no category is given it is derived from the uri's file name, and whether album
 * art is needed is derived from the category, both inside the constructors. The class is
 * Serializable and exposes a Gson Type so a request can be turned into JSON and back.
 */
package com.ralriren.utils.icon;

import com.google.gson.reflect.TypeToken;
import app.icon.FileIconUtils;

import java.io.Serializable;
import java.lang.reflect.Type;

public class LoadIconCate implements Serializable {
    public static final String LOAD_CATE_APK = "apk";
    public static final String LOAD_CATE_APP_BUNDLE = "app_bundle";
    public static final String LOAD_CATE_AUDIO = "audio";
    public static final String LOAD_CATE_AUDIO_NEED_ALBUM = "audio_album";
    public static final String LOAD_CATE_BROWSER_IMAGE = "browser";
    public static final String LOAD_CATE_DOC = "word";
    public static final String LOAD_CATE_FB_DEFAULT = "fb_default";
    public static final String LOAD_CATE_FRIEND_AUDIO_ALBUM = "friend_audio";
    public static final String LOAD_CATE_FOLDER = "folder";
    public static final String LOAD_CATE_FRIEND_PHOTO = "avatar";
    public static final String LOAD_CATE_GALLERY_AND_VIDEO = "gallery_video";
    public static final String LOAD_CATE_HISTORY_DISCOVER_PHOTO = "discover_photo";
    public static final String LOAD_CATE_HISTORY_PC_PHOTO = "history_pc_photo";
    public static final String LOAD_CATE_IMAGE = "image";
    public static final String LOAD_CATE_MY_PHOTO = "my_photo";
    public static final String LOAD_CATE_OTHER = "other";
    public static final String LOAD_CATE_PDF = "pdf";
    public static final String LOAD_CATE_PPT = "ppt";
    public static final String LOAD_CATE_SCAN_PHOTO = "scan_photo";
    public static final String LOAD_CATE_SHAKE_MUSIC = "shake_music";
    public static final String LOAD_CATE_VIDEO = "video";
    public static final String LOAD_CATE_XLS = "xls";
    public static final String LOAD_CATE_ZIP = "zip";

    /**
     * Lets Gson parse JSON into this class, as in gson.fromJson(json, gsonType).
     */
    public static final Type gsonType = new TypeToken<LoadIconCate>() {
    }.getType();

    /**
     * Opaque value carried along with the request; nothing in this class reads it.
     */
    private Object tag;
    private String loadCate;
    private String uri;
    /**
     * Null until setSize is called; a null size means no per-request size, and getWidth and
     * getHeight then report 0.
     */
    private Size size;
    private boolean needLoadAlbum;
    /**
     * Initialised to true here so the no-argument constructor, which Gson uses when present, also
     * keeps disk cache use on.
     */
    private boolean useDiskCacheContent = true;


    /**
     * Inner, non-static class, so each Size belongs to an enclosing LoadIconCate; setSize creates
     * it that way.
     */
    public class Size implements Serializable {
        public int width;
        public int height;
    }

    public static LoadIconCate create(String uri) {
        return new LoadIconCate(uri);
    }

    public static LoadIconCate create(String uri, String loadCate) {
        return new LoadIconCate(uri, loadCate);
    }

    public static LoadIconCate create(String uri, String loadCate, boolean useDiskCacheContent) {
        return new LoadIconCate(uri, loadCate, useDiskCacheContent);
    }

    public LoadIconCate() {
    }

    /**
     * The uri passes through FileIconUtils.getLoadCateByFileName to get its category, then the
     * chain continues with disk cache use set to true.
     */
    public LoadIconCate(String uri) {
        this(uri, FileIconUtils.getLoadCateByFileName(uri));
    }

    public LoadIconCate(String uri, String loadCate) {
        this(uri, loadCate, true);
    }

    /**
     * needLoadAlbum is computed once from the category here; setLoadCate does not recompute it, so
     * change both together or call setNeedLoadAlbum.
     */
    public LoadIconCate(String uri, String loadCate, boolean useDiskCacheContent) {
        this.uri = uri;
        this.loadCate = loadCate;
        this.useDiskCacheContent = useDiskCacheContent;
        this.needLoadAlbum = FileIconUtils.needAlbumCate(loadCate);
    }

    /**
     * Replaces any earlier size with a new one and returns this so calls chain, as in
     * create(uri).setSize(w, h).setTag(t).
     */
    public LoadIconCate setSize(int width, int height) {
        this.size = new Size();
        this.size.width = width;
        this.size.height = height;
        return this;
    }

    public LoadIconCate setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return this.tag;
    }

    public String getLoadCate() {
        return loadCate;
    }

    public void setLoadCate(String loadCate) {
        this.loadCate = loadCate;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setNeedLoadAlbum(boolean needLoadAlbum) {
        this.needLoadAlbum = needLoadAlbum;
    }

    public boolean isNeedLoadAlbum() {
        return needLoadAlbum;
    }

    public int getWidth() {
        if (size != null) {
            return this.size.width;
        }
        return 0;
    }

    public int getHeight() {
        if (size != null) {
            return this.size.height;
        }
        return 0;
    }

    public boolean isUseDiskCacheContent() {
        return useDiskCacheContent;
    }

    public void setUseDiskCacheContent(boolean useDiskCacheContent) {
        this.useDiskCacheContent = useDiskCacheContent;
    }

    /**
     * True once setSize has been called, letting callers tell a real size from the default 0 of
     * getWidth and getHeight.
     */
    public boolean hasPrivateSize() {
        return this.size != null;
    }
}
