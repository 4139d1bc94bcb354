/*
 * Describes one icon load: a file path, an optional Uri and a load category, from which loadBitmap
 * picks a decoder and produces a bitmap scaled to the requested width and height. The category
 * also supplies the placeholder drawable id and whether disk caching applies. Two requests are
 * equal, and hash alike, when their file paths match, so requests for the same path collapse
 * whatever their category or Uri.
 */
package app.icon;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.ralriren.utils.apk.ApkParseService;
import com.ralriren.utils.icon.LoadIconCate;

import app.util.AppContext;
import app.util.BitmapUtils;

public class IconRequest {
    public LoadIconCate loadCate;
    public Uri uri;
    /**
     * Defaults to empty, but the constructor overwrites it with whatever is passed.
     */
    public String filePath = "";

    public IconRequest(String filePath, Uri uri, LoadIconCate loadCate) {
        this.filePath = filePath;
        this.loadCate = loadCate;
        this.uri = uri;
    }


    public int getLoadingDrawableId() {
        return FileIconUtils.getFileDefaultIconResouceIdByLoadCate(loadCate);
    }

    public boolean needDiskCache() {
        return loadCate.isUseDiskCacheContent();
    }


    public Object getData(int ew, int eh) {
        return loadBitmap(ew, eh);
    }

    public Bitmap loadBitmap(int ew, int eh) {

        // An empty path yields no bitmap before any category is checked.
        if (TextUtils.isEmpty(filePath))
            return null;
        Bitmap bitmap = null;

        // The category string picks the decoder. Audio and shake-music share one that also
        // receives the Uri, and APK and app-bundle share the APK icon loader. The photo
        // categories, or any unmatched category, leave the result null.
        if (TextUtils.equals(loadCate.getLoadCate(), LoadIconCate.LOAD_CATE_IMAGE)) {
            bitmap = BitmapUtils.decodeSampledBitmapFromDescriptor(filePath, ew, eh);
        } else if (TextUtils.equals(loadCate.getLoadCate(), LoadIconCate.LOAD_CATE_VIDEO)) {
            bitmap = BitmapUtils.getVideoBitmapByPath(filePath, ew, eh);
        } else if (TextUtils.equals(loadCate.getLoadCate(), LoadIconCate.LOAD_CATE_AUDIO)
                || TextUtils.equals(loadCate.getLoadCate(), LoadIconCate.LOAD_CATE_SHAKE_MUSIC)) {
            bitmap = BitmapUtils.getAudioBitmapByPath(filePath, uri, ew, eh);
        }  else if ((TextUtils.equals(loadCate.getLoadCate(), LoadIconCate.LOAD_CATE_FRIEND_PHOTO))
                || (TextUtils.equals(loadCate.getLoadCate(), LoadIconCate.LOAD_CATE_SCAN_PHOTO))) {
                //TODO 暂不处理
            bitmap = null;
        } else if (TextUtils.equals(loadCate.getLoadCate(), LoadIconCate.LOAD_CATE_MY_PHOTO)) {
            //TODO 暂不处理
            bitmap = null;
        } else if(TextUtils.equals(loadCate.getLoadCate(), LoadIconCate.LOAD_CATE_APK)){
            bitmap = ApkParseService.loadApkIcon(AppContext.getInstance(), filePath, ew, eh);
        }else if(TextUtils.equals(loadCate.getLoadCate(), LoadIconCate.LOAD_CATE_APP_BUNDLE)){
            bitmap = ApkParseService.loadApkIcon(AppContext.getInstance(), filePath, ew, eh);
        }

        return bitmap;
    }

    @Override
    public int hashCode() {
        // Hashes the file path through toString, consistent with equals, which compares only
        // filePath.
        return toString().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IconRequest) {
            IconRequest temp = (IconRequest) obj;
            return temp.filePath.equals(filePath);
        }
        return false;
    }

    @Override
    public String toString() {
        return filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
