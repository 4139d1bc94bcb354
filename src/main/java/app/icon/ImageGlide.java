package app.icon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Static front for the Glide singleton. Every method delegates straight to Glide, and the with()
 * overloads cast the returned manager to GlideRequests.
 */
public final class ImageGlide {

    /**
     * Get the singleton.
     *
     * @return the singleton
     */
    @NonNull
    public static Glide get(@NonNull Context context) {
        // The first call creates the singleton from the given context, and later calls return the
        // same instance.
        return Glide.get(context);
    }

    /**
     * Get the photo cacheDir.
     *
     * @param context The context to use.
     * @return The photo cache directory.
     */
    @SuppressWarnings("deprecation")
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * Get the photo cacheDir.
     *
     * @param context   The context to use.
     * @param cacheName The name of the subdirectory in which to store the cache
     * @return The photo cache directory.
     */
    @SuppressWarnings("deprecation")
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    /**
     * Not instantiable; all members are static.
     */
    private ImageGlide() {
    }

    /**
     * Tears down the current singleton instance.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        // Test-only. After teardown, the next get() or with() call builds a new instance.
        Glide.tearDown();
    }

    /**
     * Manually initializes the singleton instance with the given Glide object.
     */
    @Deprecated
    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    public static void init(Glide glide) {
        // Replaces the singleton with the given instance. This is deprecated in favour of the
        // builder overload below.
        Glide.init(glide);
    }

    /**
     * Manually initializes the singleton with the given builder.
     *
     * @param context Context to create a new Glide object if one is not already initialized.
     * @param builder A configured builder to use if a Glide object is not yet initialized.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(@NonNull Context context, @NonNull GlideBuilder builder) {
        Glide.init(context, builder);
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // The cast only succeeds if the request manager factory in use creates GlideRequests.
        // Otherwise this line throws ClassCastException, and the same holds for every overload
        // below.
        @SuppressWarnings("unchecked")
        GlideRequests requests = (GlideRequests) Glide.with(context);
        return requests;
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        @SuppressWarnings("unchecked")
        GlideRequests requests = (GlideRequests) Glide.with(activity);
        return requests;
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        @SuppressWarnings("unchecked")
        GlideRequests requests = (GlideRequests) Glide.with(activity);
        return requests;
    }

    @Deprecated
    @SuppressWarnings("deprecation")
    @NonNull
    public static GlideRequests with(@NonNull android.app.Fragment fragment) {
        // Overload for the deprecated platform Fragment, kept alongside the androidx one.
        @SuppressWarnings("unchecked")
        GlideRequests requests = (GlideRequests) Glide.with(fragment);
        return requests;
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        @SuppressWarnings("unchecked")
        GlideRequests requests = (GlideRequests) Glide.with(fragment);
        return requests;
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        // Glide ties the request's lifecycle to the fragment or activity that holds this view.
        @SuppressWarnings("unchecked")
        GlideRequests requests = (GlideRequests) Glide.with(view);
        return requests;
    }
}
