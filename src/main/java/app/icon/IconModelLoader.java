/*
 * Adapts IconRequest objects to Glide. The factory builds a loader that accepts every request, and
 * each load creates a fetcher that calls the request's loadBitmap with the target width and
 * height. The request object itself serves as the cache key, and the request decides which
 * DataSource is reported.
 */
package app.icon;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

public class IconModelLoader implements ModelLoader<IconRequest, Bitmap> {

    @Nullable
    @Override
    public LoadData<Bitmap> buildLoadData(@NonNull IconRequest model, int width, int height,
                                          @NonNull Options options) {
        // ObjectKey uses IconRequest's equals and hashCode, so requests that compare equal share
        // Glide cache entries.
        return new LoadData<Bitmap>(new ObjectKey(model), new IconModelDataFetcher(model, width, height));
    }

    @Override
    public boolean handles(@NonNull IconRequest model) {
        return true;
    }

    public class IconModelDataFetcher implements DataFetcher<Bitmap> {

        public IconRequest model;
        public int width;
        public int height;

        public IconModelDataFetcher(IconRequest model, int width, int height) {
            this.model = model;
            this.width = width;
            this.height = height;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Bitmap> callback) {
            // The bitmap is produced synchronously inside loadData and passed on even if null. For
            // that reason cleanup and cancel have nothing to release or stop.
            Bitmap icon = model.loadBitmap(width, height);
            callback.onDataReady(icon);
        }

        @Override
        public void cleanup() {

        }

        @Override
        public void cancel() {

        }

        @NonNull
        @Override
        public Class<Bitmap> getDataClass() {
            return Bitmap.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // Requests whose needDiskCache is true are reported as LOCAL, and all others as
            // MEMORY_CACHE. Glide weighs the data source when its disk cache strategy decides what
            // to store, so this choice affects whether the result is disk cached.
            if (model.needDiskCache()) {
                return DataSource.LOCAL;
            }
            return DataSource.MEMORY_CACHE;
        }
    }

    public static final class IconModelLoaderFactory implements ModelLoaderFactory<IconRequest, Bitmap> {

        @NonNull
        @Override
        public ModelLoader<IconRequest, Bitmap> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new IconModelLoader();
        }

        @Override
        public void teardown() {

        }
    }
}
