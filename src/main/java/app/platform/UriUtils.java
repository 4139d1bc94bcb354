package app.platform;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.core.content.FileProvider;

import java.io.File;

public class UriUtils {

    public static Uri createUri(String str) {
        Uri uri = Uri.parse(str);
        if (isContentUri(uri)) {
            return uri;
        } else if (isFileUri(uri)) {
            return uri;
        } else if (str.startsWith("/")) {
            return Uri.fromFile(new File(str));
        }
        return uri;
    }

    public static Uri getOpenFileUriFrom(Context context, String str) {
        Uri uri = createUri(str);
        if (UriUtils.isFileUri(uri)) {
            File file = new File(uri.getPath());
            if (BuildVersion.isOverAndroidN()) {
                return getUriForProvider(context, file);
            }
            return Uri.fromFile(file);
        }
        return uri;
    }

    private static Uri getUriForProvider(Context context, File file) {
        // The authority must match a provider declared as "<package>.provider". getUriForFile
        // throws if the file is outside that provider's configured paths.
        return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
    }

    public static boolean isContentUri(Uri uri) {
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
    }

    public static boolean isFileUri(Uri uri) {
        return uri != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme());
    }

    public static boolean isMediaUri(Uri uri) {
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    public static boolean isPrimaryTreeUri(Context context, String str) {
        Uri uri = Uri.parse(str);
        if (!BuildVersion.isOverAndroidQ() || !isTreeUri(context, uri)) {
            return false;
        }
        // Tree document IDs on primary shared storage start with "primary:".
        return DocumentsContract.getTreeDocumentId(uri).startsWith("primary:");
    }

    public static boolean isTreeUri(Context context, Uri uri) {
        return BuildVersion.isOverAndroidN() && uri != null
                && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && DocumentsContract.isTreeUri(uri);
    }


    public static boolean isContentUri(String str) {
        return isContentUri(Uri.parse(str));
    }

    public static boolean isFileUri(String str) {
        // Goes through createUri, so a bare absolute path counts as a file URI. The content and
        // media checks use plain Uri.parse.
        return isFileUri(createUri(str));
    }

    public static boolean isMediaUri(String str) {
        return isMediaUri(Uri.parse(str));
    }

    public static boolean isTreeUri(Context context, String str) {
        return isTreeUri(context, Uri.parse(str));
    }

}
