/*
 * Turns path strings into Uri objects and classifies them by scheme, authority and tree form.
 * getOpenFileUriFrom builds on createUri to turn file URIs into FileProvider content URIs on
 * Android N and later.
 */
package app.device2;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import androidx.core.content.FileProvider;

import app.util.AppContext;

import java.io.File;

public class UriUtils {

    public static Uri createUri(String path){
        Uri uri = Uri.parse(path);
        if(isContentUri(uri)){
            return uri;
        }else if(isFileUri(uri)){
            return uri;
        }else{
            if(path.startsWith("/")){
                return Uri.fromFile(new File(path));
            }
        }
        return uri;
    }
    public static Uri getOpenFileUriFrom(String path){
        Uri uri = createUri(path);
        if(isFileUri(uri)){
            File file = new File(uri.getPath());
            if (AppContext.isOverAndroidN()){
                uri = getUriForProvider(file);
            }else{
                uri = Uri.fromFile(file);
            }
        }
        return uri;
    }
    private static Uri getUriForProvider(File file){
        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared for this app. getUriForFile throws IllegalArgumentException for files outside
        // that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(AppContext.getInstance(), AppContext.getInstance().getApplicationContext().getPackageName() + ".provider", file);
        return uri;
    }
    public static boolean isContentUri(Uri uri){
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
    }
    public static boolean isFileUri(Uri uri){
        return uri != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme());
    }

    public static boolean isMediaUri(Uri uri){
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                && "media".equals(uri.getAuthority());
    }
    public static boolean isPrimaryTreeUri(String path){
        Uri uri = Uri.parse(path);
        boolean primary = false;
        if (AppContext.isOverAndroidQ() && isTreeUri(uri)) {
            String docId = DocumentsContract.getTreeDocumentId(uri);
            // Only tree URIs on Android Q and later are checked; primary means the tree document
            // id starts with "primary:".
            primary = docId.startsWith("primary:");
        }
        return primary;
    }
    public static boolean isTreeUri(Uri uri) {
        // The SDK check runs before DocumentsContract.isTreeUri, which needs Android N.
        return uri != null &&
                ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && DocumentsContract.isTreeUri(uri);
    }
    public static boolean isContentUri(String path){
        return isContentUri(Uri.parse(path));
    }
    public static boolean isFileUri(String path){
        // Unlike the other String overloads, this goes through createUri, so a bare absolute path
        // also counts as a file URI.
        return isFileUri(createUri(path));
    }

    public static boolean isMediaUri(String path){
        return isMediaUri(Uri.parse(path));
    }
    public static boolean isTreeUri(String path){
        return isTreeUri(Uri.parse(path));
    }
}
