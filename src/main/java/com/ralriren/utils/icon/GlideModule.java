/*
 * Configures the app-wide Glide instance: decoding defaults, a disk cache in internal storage,
 * bitmap pool and memory cache sizes scaled to screens, an OkHttp-backed network loader, and two
 * loaders that turn IconRequest and AppIconModel models into Bitmaps. Manifest parsing is turned
 * off so only this module applies.
 */
package com.ralriren.utils.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

import app.icon.AppIconLoader;
import app.icon.AppIconModel;
import app.icon.IconModelLoader;
import app.icon.IconRequest;

import okhttp3.OkHttpClient;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class GlideModule extends AppGlideModule {
    /**
     * Name of the subdirectory of the app's internal cache that holds Glide's disk cache.
     */
    private String mCacheName = "igl_cache";
    public static com.bumptech.glide.load.engine.cache.DiskCache cache;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);

        // RGB_565 uses two bytes per pixel instead of four for ARGB_8888, at the cost of alpha and
        // colour depth.
        RequestOptions requestOptions;
        // On API 26 and up hardware bitmaps are also disallowed, keeping decoded pixels in regular
        // memory where they can be read and drawn in software.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requestOptions = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .disallowHardwareConfig();
        } else {
            requestOptions = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565);
        }
        builder.setDefaultRequestOptions(requestOptions);

        // InternalCacheDiskCacheFactory is passed as the disk cache factory. 250 * 1024 * 1024 = 262,144,000.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, mCacheName, 250 * 1024 * 1024));

        // Two separate calculators are built because each sets one screen count: the pool is sized
        // for three screens of bitmaps, the memory cache below for two.
        MemorySizeCalculator defaultCalculator = new MemorySizeCalculator.Builder(context)
                .setBitmapPoolScreens(3)
                .build();
        builder.setBitmapPool(new LruBitmapPool(defaultCalculator.getBitmapPoolSize()));

        MemorySizeCalculator memoryCalculator = new MemorySizeCalculator.Builder(context)
                .setMemoryCacheScreens(2)
                .build();
        builder.setMemoryCache(new LruResourceCache(memoryCalculator.getMemoryCacheSize()));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Network image loads go through this client, which retries after connection failures and
        // gives up after 15 seconds to connect or 15 seconds waiting on a read.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        // replace drops Glide's default URL loader so every GlideUrl is fetched with the client
        // above; append adds the icon loaders after any existing ones for their model types.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
        registry.append(IconRequest.class, Bitmap.class, new IconModelLoader.IconModelLoaderFactory());
        registry.append(AppIconModel.class, Bitmap.class, new AppIconLoader.AppIconLoaderFactory());
    }

    /**
     * Returning false stops Glide from scanning the manifest for module declarations.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
