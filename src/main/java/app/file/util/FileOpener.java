package app.file.util;

import android.content.Context;
import android.content.Intent;

import com.ralriren.utils.file.FileOpenerManager;

import java.io.File;

/**
 * Opens a downloaded file with another app. Files are handed out as content URIs of the app's
 * FileProvider ("<package>.provider", see FileUtils.getUriFromFile). An APK goes to the system
 * installer, a split-APK bundle is installed through a PackageInstaller session.
 */
public abstract class FileOpener {

    public Context context;
    public String path;

    public FileOpener(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    /**
     * False when nothing could be started.
     */
    public abstract boolean open();

    public static boolean openFile(Context context, String path) {
        if ("apk".equals(FileCategory.getCategory(path))) {
            return new ApkInstallOpener(context, path).open();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUtils.getUriFromFile(new File(path)), FileUtils.getFileMimeType(path));
        FileUtils.addFlagToIntent(intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        // Prefers a configured third-party app for this type; otherwise the system chooses.
        FileOpenerManager.getInstance().choosePlayer(intent, context, path);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean openBundleApk(Context context, String path, String pkgName) {
        return new AppBundleOpener(context, path, pkgName).open();
    }
}
