/*
 * Installs a split app bundle through PackageInstaller by streaming every APK under the bundle
 * path into one session, then committing it with the result broadcast to AppBundleReceive. It
 * relies on AppBundleUtil's shared static state. The installing-package set keeps a package from
 * being installed twice at once. The path-to-session map and the session progress map let a later
 * open call recommit a session stalled at progress 0.8 instead of starting a new one.
 */
package app.file.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;

import com.ralriren.utils.file.AppBundleReceive;

import app.util.AppExecutors;
import app.download.worker.IoUtils;
import app.util.Logger;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class AppBundleOpener extends FileOpener{

    public String pkgName;

    public AppBundleOpener(Context context, String path, String pkgName) {
        super(context, path);
        this.pkgName = pkgName;
    }

    /**
     * Derives the session stream name from the file name with the .apk text removed, so
     * "/b/split_config.en.apk" gives "split_config.en"; the current time in milliseconds is kept
     * if that throws.
     */
    private String getAppBundleStreamName(String dir) {
        String simpleName = String.valueOf(System.currentTimeMillis());
        try {
            simpleName =  new File(dir).getName().replace(".apk", " ").trim();
        }catch (Exception ignore){
        }
        return simpleName;
    }

    @Override
    public boolean open() {
        PackageInstaller packageInstaller = this.context.getPackageManager().getPackageInstaller();
        if (AppBundleUtil.needShowBundleInstallUi(path)){
            // 当前包正在处于进度条执行中，需要重新显示当前Ui
            try {
                Logger.debug("file_opener",  pkgName+" installing progress active false need show install ui again");
                // getSessionId unboxes the cached Integer, so this step is only valid because
                // needShowBundleInstallUi has just confirmed that the path has a cached session.
                PackageInstaller.Session session = packageInstaller.openSession(AppBundleUtil.getSessionId(path));
                Intent intent = new Intent(context, AppBundleReceive.class);
                session.commit(PendingIntent.getBroadcast(context, 0, intent, 0).getIntentSender());
            }catch (Throwable ignore){
            }
            return true;
        }
        // 分包安装动作触发，安装该包
        if (AppBundleUtil.pkgInstalling(pkgName)) {
            return true;
        }
        String[] sPaths = AppBundleUtil.getAppBundleDirs(path);
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName(pkgName);
        AppExecutors.getInstance().mainThread().execute(() -> packageInstaller.registerSessionCallback(new AppBundleUtil.InstallSessionCallback(packageInstaller)));
        PackageInstaller.Session session = null;
        try {
            int sessionId = packageInstaller.createSession(params);
            session = packageInstaller.openSession(sessionId);
            // 增加sessionId 缓存
            AppBundleUtil.putPathSessionId(path, sessionId);
            OutputStream out = null;
            InputStream in = null;
            for (String spath:sPaths){
                try {
                    String simpleName = getAppBundleStreamName(spath);
                    Logger.debug("file_opener",  "writing " + spath+"and Stream name is "+simpleName);
                    in = this.context.getContentResolver().openInputStream(Uri.parse(spath));
                    // Length -1 leaves the size unknown, so the session accepts whatever the loop
                    // below copies in 64 KB chunks.
                    out = session.openWrite(simpleName, 0, -1);
                    byte[] buffer = new byte[65536];
                    int c;
                    while ((c = in.read(buffer)) != -1) {
                        out.write(buffer, 0, c);
                    }
                    out.flush();
                    session.fsync(out);
                    Logger.debug("file_opener", "writing " + spath+"and Stream name is "+simpleName+" finish");
                } finally {
                    IoUtils.closeQuietly(in);
                    IoUtils.closeQuietly(out);
                }
            }
            Intent intent = new Intent(context, AppBundleReceive.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            session.commit(pendingIntent.getIntentSender());
        } catch (Exception e) {
            Logger.errorWithTrace("file_opener", "install bundle failure:", e);
            // Abandoning the half-written session and dropping pkgName from the installing set
            // lets a later open retry from scratch.
            if (session != null) {
                try {
                    session.abandon();
                } catch (Exception ignore) {
                }
            }
            AppBundleUtil.removeBundleInstallingInSet(pkgName);
            return false;
        }
        return true;
    }

}
