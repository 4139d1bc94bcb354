/*
 * Opens an APK file by firing an ACTION_VIEW intent typed as an Android package archive, steering
 * it to a system installer when one resolves. open builds the intent from a URI for the path, then
 * lets handleApkIntent pin a system component. It then starts the activity and reports success as
 * a boolean.
 */
package app.file.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.File;
import java.util.List;

public class ApkInstallOpener extends FileOpener{

    public final String mimeType;

    public ApkInstallOpener(Context context, String path) {
        super(context, path);
        mimeType = "application/vnd.android.package-archive";
    }

    /**
     * 优先使用系统内置的安装器处理该 intent
     */
    private void handleApkIntent(Intent intent) {
        // Takes the first resolved activity whose app carries FLAG_SYSTEM and also names this app
        // as the installer; if none qualifies, the intent stays implicit and the platform picks
        // the handler.
        PackageManager pm = this.context.getPackageManager();
        List<ResolveInfo> apkInstallers;
        apkInstallers = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo app : apkInstallers) {
            if ((app.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                intent.setComponent(new ComponentName(app.activityInfo.packageName, app.activityInfo.name));
                intent.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, this.context.getPackageName());
                return;
            }
        }
    }

    @Override
    public boolean open() {
        Intent intent = new Intent();
        File file = new File(super.path);
        Uri uri = FileUtils.getUriFromFile(file);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        FileUtils.addFlagToIntent(intent, Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Any failure, including no activity being able to handle the intent, yields false instead
        // of propagating to the caller.
        try {
            handleApkIntent(intent);
            this.context.startActivity(intent);
        }catch (Exception e) {
            return false;
        }
        return true;
    }

}
