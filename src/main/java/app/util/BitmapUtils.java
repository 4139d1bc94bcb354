/*
 * Decodes, samples, crops, rotates and masks bitmaps taken from files, cursors, URLs, media
 * metadata, drawables and app icons. File decoding runs in two passes: a bounds-only pass fills
 * outWidth and outHeight, a sample size is derived from them, then the real decode runs.
 * getImageThumbBitmapByPath also applies the EXIF rotation read by orientation. Several loaders
 * finish with ThumbnailUtils.extractThumbnail, which recycles its input. Many failures, including
 * OutOfMemoryError, end in a null return rather than a thrown error.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Size;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

    // 私有化 构造函数
    private BitmapUtils() {

    }

    /**
     * True only for a bitmap that is non-null and not recycled, is not HARDWARE-backed on API 26
     * and up (the only levels where that config exists), and is under 100 << 20 = 104,857,600
     * bytes.
     */
    public static boolean bitmapCanDraw(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() &&
                (Build.VERSION.SDK_INT < 26 ||
                        bitmap.getConfig() != Bitmap.Config.HARDWARE) &&
                bitmap.getByteCount() < (100 << 20);
    }

    /**
     * 根据目标宽高和旋转角度计算 inSampleSize.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight, int rotationDegree) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        Logger.debug("BitmapUtil", "bitmap width =" + width
                + ",height=" + height);

        if (height > reqHeight || width > reqWidth) {
            // Upright images divide the shorter side by its matching request. At 90 or 270 degrees
            // the height is set against the requested width, because the image will be turned.
            // Other angles keep 1 before the pixel check below.
            if (rotationDegree == 0
                    || rotationDegree == 180) {

                if (width > height) {
                    inSampleSize = Math.round((float) height / (float) reqHeight);
                } else {
                    inSampleSize = Math.round((float) width / (float) reqWidth);
                }
            } else if (rotationDegree == 90
                    || rotationDegree == 270) {
                inSampleSize = Math.round((float) height / (float) reqWidth);
            }

            // 总像素
            final float totalPixels = width * height;

            // Anything more than 2x the requested pixels we'll sample down further
            // 目标总像素
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            // Example: 4000x3000 to 800x600 at 0 degrees gives round(3000/600) = 5. Then
            // 12,000,000 / 25 = 480,000 is under the cap of 960,000, so the loop leaves 5.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns a square as wide as the source, with the source masked to a circle. The filled
     * circle is drawn first, then SRC_IN keeps source pixels only where the circle has alpha. The
     * source is drawn unscaled from the top-left, so a taller source gives only its top square.
     */
    public static Bitmap createCircleImage(Bitmap source) {
        // 如果bitmap为null的话，直接退出
        if ((source == null) || source.isRecycled()) {
            return null;
        }

        final int length = source.getWidth();

        Logger.debug("create_circle", "bit map size " + length);

        // 创建Paint对象
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // 创建一个bitmap对象
        Bitmap target = Bitmap.createBitmap(length, length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);

        // 绘制一个实心圆
        canvas.drawCircle(length / 2, length / 2, length / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // A recycled source here gives null. A source that fails bitmapCanDraw still yields the
        // target, holding only the filled circle.
        if (source.isRecycled()) {
            return null;
        }

        if (bitmapCanDraw(source)) {
            canvas.drawBitmap(source, 0, 0, paint);
        }

        return target;
    }

    /**
     * Decodes a file at reduced resolution in RGB_565, which has no alpha and uses 2 bytes per
     * pixel, then center-crops it to exactly displayWidth x displayHeight. Any Exception or a
     * logged OutOfMemoryError gives null.
     */
    public static Bitmap decodeSampledBitmapFromDescriptor(String srcPath, int displayWidth,
                                                           int displayHeight) {
        // Raw height and width of image
        if (srcPath == null) {
            return null;
        }
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(srcPath, options);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, displayWidth, displayHeight, 0);
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;

            Bitmap src = BitmapFactory.decodeFile(srcPath, options);

            return ThumbnailUtils.extractThumbnail(src, displayWidth,
                    displayHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError oom) {
            Logger.errorWithTrace("BitmapUtil",
                    "Got oom exception ", oom);
        }

        return null;
    }

    /**
     * Translucent drawables get ARGB_8888 so alpha survives, while opaque ones use RGB_565. The
     * drawable's own bounds are overwritten to fill the new bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        if (drawable == null) {
            return null;
        }
        // 不透明时用 RGB_565，否则用 ARGB_8888
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE
                ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;

        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A missing package or any other Exception is logged and gives null, as does an
     * OutOfMemoryError.
     */
    public static Bitmap getAppIconFromPkgName(PackageManager pm,
                                               String pkgName, int width, int height) {
        try {
            Logger.debug("BitmapUtil", "need get icon:" + pkgName);
            Drawable d = pm.getApplicationIcon(pkgName);
            Logger.debug("BitmapUtil", "need get icon drawable:" + d);
            return drawableToBitmap(d, width, height);
        } catch (Exception e) { // 异常处理
            Logger.errorWithTrace("", "fetch icon failed", e);
        } catch (OutOfMemoryError oom) {
            Logger.error("out_memo", "------------" + pkgName);
        }
        return null;
    }

    /**
     * Under scoped storage with a uri, the platform thumbnail loader is used. Otherwise the file's
     * embedded picture is decoded and center-cropped. A file without embedded art leaves cover
     * null; the resulting exception is swallowed and null is returned.
     */
    @TargetApi(10)
    public static Bitmap getAudioBitmapByPath(String musicPath,
                                              @Nullable Uri uri,
                                              int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            if (AppContext.isAndroidQAndTargetQAndNoStorageLegacy()
                    && uri != null) {

                bitmap = AppContext.getInstance().getContentResolver()
                        .loadThumbnail(uri, new Size(width, height), null);
            } else {
                mmr.setDataSource(musicPath);
                byte[] cover = mmr.getEmbeddedPicture();
                bitmap = BitmapFactory.decodeByteArray(cover, 0, cover.length);
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            }

            // 判断 bitmap 有 1MB 那么大小就容易 oom 了 0.5 wh
            if (bitmap != null && bitmap.getByteCount() >= 1050104) {
                bitmap = scaleBitmap(bitmap, 0.5f);
            }
        } catch (Throwable throwable) {
        }

        // Release runs after the decoding try on every path, so the retriever is freed even when
        // loading failed.
        try {
            // 释放
            mmr.release();
        } catch (Exception r) {
        }

        return bitmap;
    }

    /**
     * Decodes the blob in column 0 of the first row. A null or empty cursor or an empty blob gives
     * null. The cursor is closed in finally; an OutOfMemoryError yields null, and any other
     * Throwable is rethrown after closing.
     */
    public static Bitmap getBitmap(Cursor cur) {
        // 从cursor游标找图片
        try {
            if (cur != null && cur.moveToFirst()) {
                Logger.debug("BitmapUtil", "cur count:" + cur.getCount());
                byte[] data = cur.getBlob(0);
                if (data == null || data.length == 0) {
                    return null;
                }

                return BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        } catch (OutOfMemoryError oom) {

        } catch (Throwable throwable) {
            throw throwable;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return null;
    }

    /**
     * Downloads and decodes at full resolution in RGB_565. Only the connect step has the 5000 ms
     * timeout. A failed connect or any Exception gives null, and an OutOfMemoryError while
     * decoding leaves img null. The connection is disconnected in finally.
     */
    public static Bitmap getBitmapByHttpUrl(String imageUrl) {
        // 从 http://xxxxxxx/xxx.png 去的
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }

        Bitmap img = null;
        HttpURLConnection conn = null;
        Logger.debug("BitMapUtil", "fetch icon by url " + imageUrl);
        try {
            conn = (HttpURLConnection) new URL(imageUrl).openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestProperty("Connection", "close");

            try {
                conn.connect();// 连接HTTP 协议 请求
            } catch (IOException e) {
                return null;
            }

            InputStream is = conn.getInputStream();
            if (is == null) {
                return null;
            }

            try {
                // 修改下配置项 节省内存

                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inSampleSize = 1;
                opt.inJustDecodeBounds = false;

                // 解析成bitmap
                img = BitmapFactory.decodeStream(is, null, opt);
            } catch (OutOfMemoryError e) {
            }

            is.close();
        } catch (Exception e) { // 异常处理
            Logger.errorWithTrace("BitMapUtil",
                    "fetch icon by url failed ", e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return img;
    }

    /**
     * PNG is lossless, so the encoder ignores the quality of 100.
     */
    public static byte[] getByteByBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 无损压缩 100%品质
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] buffer = baos.toByteArray();
        try {
            // 关闭
            baos.close();
        } catch (IOException e) {
            Logger.errorWithTrace("BitMapUtil",
                    "getByteByBitmap failed ", e);
        }
        return buffer;
    }

    /**
     * 创建缩略图
     */
    public static Bitmap getImageThumbBitmapByPath(String localPath,
                                                   int reqWidth, int reqHeight) {
        // The sample size is an integer quotient of the shorter side over its matching request, or
        // of height over reqWidth for quarter turns. For example, 1600x1200 at 400x300 upright
        // gives 1200/300 = 4.
        Logger.debug("photo", "getImageBitmap time=" + System.currentTimeMillis());
        if (TextUtils.isEmpty(localPath)) {
            return null;
        }
        // 图片的方向
        int degree = orientation(localPath);
        // 图片元信息
        BitmapFactory.Options options = new BitmapFactory.Options();

        // 不拿实例
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(localPath, options);

        options.inJustDecodeBounds = false;
        int imageHeight = options.outHeight;
        int imageWidth;
        int inSampleSize = imageHeight / reqHeight;
        if (degree == 0
                || degree == 180) {
            if (options.outWidth > imageHeight) {
                imageWidth = options.outWidth;
                inSampleSize = imageHeight / reqHeight;
            } else {
                imageWidth = options.outWidth;
                inSampleSize = imageWidth / reqWidth;
            }
        } else if (degree == 90
                || degree == 270) {
            inSampleSize = imageHeight / reqWidth;
        }

        // 通过这个比例去 生长图片
        options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;

        bitmap = BitmapFactory.decodeFile(localPath, options);

        if (null == bitmap) {
            return null;
        }

        // After the real decode these hold the sampled size, and that size is what the crop uses.
        int width = options.outWidth;
        int height = options.outHeight;

        Logger.debug("test", "bitmap width =" + width
                + ",height =" + height);

        if (width > 0 && height > 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree);
            // Center-crops a region no larger than the request and rotates it by the matrix. For
            // example, a decoded 500x375 with a 400x300 request starts at (50, 37) and takes
            // 400x300.
            if (degree == 0
                    || degree == 180) {

                // 中心裁剪 宽度
                bitmap = Bitmap.createBitmap(bitmap, width > reqWidth
                                ? (width - reqWidth) / 2 : 0,
                        height > reqHeight ? (height - reqHeight) / 2 : 0,
                        width > reqWidth ? reqWidth : width, height > reqHeight ? reqHeight : height,
                        matrix, true);
            } else if (degree == 90
                    || degree == 270) {
                // For quarter turns the crop is reqHeight across and reqWidth down, so after
                // rotating it ends reqWidth wide and reqHeight tall.
                bitmap = Bitmap.createBitmap(bitmap, width > reqHeight
                                ? (width - reqHeight) / 2 : 0,
                        height > reqWidth ? (height - reqWidth) / 2 : 0,
                        width > reqHeight ? reqHeight : width, height > reqWidth ? reqWidth : height,
                        matrix, true);
            }
        } else {
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * getFrameAtTime with no time lets the retriever pick a representative frame. Any error gives
     * null, and the retriever is released in finally.
     */
    private static Bitmap getVideoBitmap(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime();
        } catch (Throwable ex) {
            // ignore
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }
        return null;
    }

    public static Bitmap getVideoBitmapByPath(String videoPath,
                                              int width, int height) {
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        try {
            Bitmap bitmap = getVideoBitmap(videoPath);
            if (bitmap == null) {
                return null;
            }
            Bitmap thumbBitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            return thumbBitmap;
        } catch (OutOfMemoryError oom) {
        }
        return null;
    }

    /**
     * Maps the EXIF orientation tag to 0, 90, 180 or 270. A missing tag, mirrored or transposed
     * orientations, and files ExifInterface cannot open, such as GIF, all give 0.
     */
    public static int orientation(String path) {
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (Throwable e) {
            //can't support gif etc.
        }
        if (exifInterface == null) {
            return 0;
        }
        int degree = 0;
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                -1);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            default:
                break;
        }
        Logger.debug("photo", "orientation = " + degree);
        return degree;
    }

    /** 按比例 缩放 一般 0.3f ，0.5f */
    public static Bitmap scaleBitmap(Bitmap src, float ratio) {
        // Scales both axes by ratio without filtering. For example, 0.5 turns 1000x800 into
        // 500x400.
        if (src == null) {
            return null;
        }

        int width = src.getWidth();
        int height = src.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(ratio, ratio);
        return Bitmap.createBitmap(src, 0, 0, width, height, matrix, false);
    }
}
