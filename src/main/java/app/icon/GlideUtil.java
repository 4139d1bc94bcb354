package app.icon;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.target.NotificationTarget;
import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.utils.icon.LoadIconCate;

/**
 * The image loads of the app's screens, all through Glide (ImageGlide). Local files go through
 * IconRequest (album art, video frames, APK icons, drawn by IconModelLoader), installed apps
 * through AppIconModel, and network images by their url. Each load is sized to w x h pixels.
 */
public class GlideUtil {

    /**
     * The album art of a local song, size x size. A null cate loads it as plain audio.
     */
    public static void loadMusicIcon(Context context, String filePath, LoadIconCate cate, Uri uri, ImageView imageView, int size) {
        if (cate == null) {
            cate = LoadIconCate.create(filePath, LoadIconCate.LOAD_CATE_AUDIO);
        }
        loadMixFileIcon(context, filePath, uri, cate, imageView, size, size);
    }

    public static void loadMusicIcon(Context context, MusicEntity entity, ImageView imageView, int size) {
        loadMusicIcon(context, entity.getFilePath(), null, entity.parseUri(), imageView, size);
    }

    /**
     * A frame of a local video. A null cate loads it as plain video.
     */
    public static void loadVideoIcon(Context context, String filePath, Uri uri, LoadIconCate cate, ImageView imageView, int width, int height) {
        if (cate == null) {
            cate = LoadIconCate.create(filePath, LoadIconCate.LOAD_CATE_VIDEO);
        }
        loadMixFileIcon(context, filePath, uri, cate, imageView, width, height);
    }

    public static void loadVideoIcon(Context context, MusicEntity entity, ImageView imageView, int width, int height) {
        loadVideoIcon(context, entity.getFilePath(), entity.parseUri(), null, imageView, width, height);
    }

    /**
     * The icon of any local file, drawn as its category says. The category's default icon shows
     * while loading and when nothing could be drawn.
     */
    public static void loadMixFileIcon(Context context, String filePath, Uri uri, LoadIconCate cate, ImageView imageView, int width, int height) {
        IconRequest request = new IconRequest(filePath, uri, cate);
        int defaultIcon = request.getLoadingDrawableId();
        ImageGlide.with(context)
                .asBitmap()
                .load(request)
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .override(width, height)
                .into(imageView);
    }

    /**
     * The launcher icon of an installed app.
     */
    public static void loadApplicationIcon(Context context, String packageName, ImageView imageView, int width, int height) {
        ImageGlide.with(context)
                .asBitmap()
                .load(new AppIconModel(packageName))
                .override(width, height)
                .into(imageView);
    }

    /**
     * A network image; placeholder (0 for none) shows while loading and on failure.
     */
    public static void loadIconFromNet(Context context, String url, ImageView imageView, int placeholder, int width, int height) {
        ImageGlide.with(context)
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .override(width, height)
                .into(imageView);
    }

    public static void loadIconFromUri(Context context, Uri uri, ImageView imageView, int placeholder, int width, int height) {
        ImageGlide.with(context)
                .load(uri)
                .placeholder(placeholder)
                .error(placeholder)
                .override(width, height)
                .into(imageView);
    }

    /**
     * A network image into a notification's RemoteViews, at the size the target was made with.
     */
    public static void loadNotificationIcon(Context context, String url, NotificationTarget target) {
        ImageGlide.with(context.getApplicationContext())
                .asBitmap()
                .load(url)
                .into(target);
    }
}
