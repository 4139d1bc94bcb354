/*
 * Plugs package-name icons into Glide. The factory creates a loader that accepts every
 * AppIconModel, and each request gets a fetcher that asks the model for a bitmap at the requested
 * width and height. The model itself is the cache key, so two models with the same package name
 * share cached results.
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

public class AppIconLoader implements ModelLoader<AppIconModel, Bitmap> {

    @Nullable
    @Override
    public LoadData<Bitmap> buildLoadData(@NonNull AppIconModel model, int width, int height,
                                          @NonNull Options options) {
        // ObjectKey relies on AppIconModel.equals and hashCode, and both depend only on
        // packageName.
        return new LoadData<Bitmap>(new ObjectKey(model), new AppIconDataFetcher(model, width, height));
    }

    @Override
    public boolean handles(@NonNull AppIconModel model) {
        return true;
    }

    public class AppIconDataFetcher implements DataFetcher<Bitmap> {

        public AppIconModel model;
        public int width;
        public int height;

        public AppIconDataFetcher(AppIconModel model, int width, int height) {
            this.model = model;
            this.width = width;
            this.height = height;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Bitmap> callback) {
            // The icon is built synchronously inside loadData. A null bitmap from the model, after
            // a load error or out-of-memory, is delivered as-is through onDataReady.
            Bitmap icon = model.getAppIcon(width, height);
            callback.onDataReady(icon);
        }

        @Override
        public void cleanup() {

        }

        /**
         * No work runs outside loadData, so there is nothing to stop here or to release in
         * cleanup.
         */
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
            return DataSource.LOCAL;
        }
    }

    public static final class AppIconLoaderFactory implements ModelLoaderFactory<AppIconModel, Bitmap> {

        @NonNull
        @Override
        public ModelLoader<AppIconModel, Bitmap> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new AppIconLoader();
        }

        @Override
        public void teardown() {

        }
    }
}
