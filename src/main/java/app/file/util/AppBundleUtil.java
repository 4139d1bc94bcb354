/*
 * Holds process-wide static state for bundle installs: which packages are mid-install, which
 * session id belongs to each bundle path, and the last progress reported per session.
 * PackageInstaller session callbacks write the progress map: 0 on creation, the reported value on
 * each update, and removal when the session finishes. AppBundleOpener reads that map through
 * needShowBundleInstallUi to decide whether to recommit an existing session. cleanBundleStatus
 * unregisters the callback stored by addInstallCallBack and empties all three collections.
 */
package app.file.util;

import android.content.pm.PackageInstaller;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.annotation.WorkerThread;

import app.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppBundleUtil {

    /**
     * Package names currently being installed as bundles; added by pkgInstalling and removed by
     * removeBundleInstallingInSet or cleanBundleStatus.
     */
    public static Set<String> installingPkgs = new HashSet<>();

    /**
     * 缓存 path 对应的 session 用
     */
    public static Map<String, Integer> pathSessionIds = new HashMap<>();

    /**
     * 每个 session 对应的安装 progress session 如果安装成功或则取消 移除 安装进度存在的 session
     */
    public static Map<Integer, Float> sessionProgress = new HashMap<>();

    /**
     * Set once by addInstallCallBack and kept together with callbackInstaller so cleanBundleStatus
     * can unregister it.
     */
    public static PackageInstaller.SessionCallback sessionCallback;

    private static PackageInstaller callbackInstaller;

    @WorkerThread
    public static String[] getAppBundleDirs(String path) {
        // Orders the APKs for writing with base.apk first: a directory holding split_a.apk and
        // base.apk gives [dir/base.apk, dir/split_a.apk]. The computed base path is removed and
        // reinserted at index 0 whether or not it was listed, so it appears exactly once and
        // first.
        String appBundleBasePkgPath = path+ File.separator + "base.apk";
        if (Logger.debugEnabled) {
            Logger.debug("AppBundleUtil","need get app bundle dirs:" + path);
        }
        List<String> resultDirs = new ArrayList<>();
        File dir = new File(path);
        // A path that is not a directory is added as a single entry.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0){
                for (File file:files){
                    if (file.isFile() && file.getName().endsWith(".apk")) {
                        resultDirs.add(file.getAbsolutePath());
                    }
                }
            }
        }else {
            resultDirs.add(path);
        }
        resultDirs.remove(appBundleBasePkgPath);
        resultDirs.add(0, appBundleBasePkgPath);
        if (Logger.debugEnabled){
            for (String result:resultDirs) {
                Logger.debug("AppBundleUtil","dir :"+result);
            }
        }
        return resultDirs.toArray(new String[0]);
    }

    /**
     * 安装结束时移除对应 session 的进度
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static class InstallSessionCallback extends PackageInstaller.SessionCallback {
        public PackageInstaller installer;

        public InstallSessionCallback(PackageInstaller installer) {
            this.installer = installer;
        }

        @Override
        public void onCreated(int sessionId) {
            sessionProgress.put(sessionId, 0F);
        }

        @Override
        public void onBadgingChanged(int sessionId) {
        }

        @Override
        public void onActiveChanged(int sessionId, boolean active) {

        }

        @Override
        public void onProgressChanged(int sessionId, float progress) {
            // Stores the latest fraction so needShowBundleInstallUi can detect a session sitting
            // at 0.8.
            sessionProgress.put(sessionId, progress);
            if (progress > 0.8F) {
                for (PackageInstaller.SessionInfo sessionInfo : installer.getMySessions()) {
                    if (sessionInfo.getSessionId() == sessionId) {
                        break;
                    }
                }
            }
        }

        @Override
        public void onFinished(int sessionId, boolean success) {
            // Removing the entry on finish, whether or not it succeeded, means a finished session
            // never triggers a recommit.
            sessionProgress.remove(sessionId);
            if (Logger.debugEnabled) {
                Logger.debug("AppBundleUtil", "bundle norma install resultInstallResultCallBack " + success);
            }
        }
    }

    /*
     * 注册该 callback 用户显示包进度问题 API 21 以上可用
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void addInstallCallBack(PackageInstaller packageInstaller) {
        // Registers at most one callback until cleanBundleStatus resets the field; repeated calls
        // do nothing.
        if (sessionCallback == null) {
            sessionCallback = new PackageInstaller.SessionCallback() {
                @Override
                public void onCreated(int sessionId) {
                    sessionProgress.put(sessionId, 0F);
                }

                @Override
                public void onBadgingChanged(int sessionId) {
                }

                @Override
                public void onActiveChanged(int sessionId, boolean active) {
                }

                @Override
                public void onProgressChanged(int sessionId, float progress) {
                    sessionProgress.put(sessionId, progress);
                    if (progress > 0.8F) {
                        for (PackageInstaller.SessionInfo sessionInfo : packageInstaller.getMySessions()) {
                            if (sessionInfo.getSessionId() == sessionId) {
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onFinished(int sessionId, boolean success) {
                    sessionProgress.remove(sessionId);
                    Logger.debug("AppBundleUtil","bundle norma install resultInstallResultCallBack " + success);
                }
            };
            packageInstaller.registerSessionCallback(sessionCallback);
            callbackInstaller = packageInstaller;
        }
    }

    public static void cleanBundleStatus() {
        if (sessionCallback != null && callbackInstaller != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            callbackInstaller.unregisterSessionCallback(sessionCallback);
        }
        callbackInstaller = null;
        sessionCallback = null;
        installingPkgs.clear();
        pathSessionIds.clear();
        sessionProgress.clear();
    }

    /**
     * 包正在安装中 专门为分包安装设置
     */
    public static boolean pkgInstalling(String pkgName) {
        // Set.add returns false when the name is already present, so the result is true only for a
        // package already marked; either way the package ends up marked.
        return !installingPkgs.add(pkgName);
    }

    // 该路径对应 session 的安装进度停在 0.8 时需要重新显示安装界面
    public static boolean needShowBundleInstallUi(String path) {
        boolean needShowInstallUi = false;
        if (pathSessionIds.containsKey(path)){
            int sessionId = pathSessionIds.get(path);
            if (sessionProgress.containsKey(sessionId)) {
                float progress = sessionProgress.get(sessionId);
                // Only an exact stored value of 0.8F counts: 0.79F or 0.85F leave the result
                // false. So does a path with no cached session or a session with no progress
                // entry.
                if (progress == 0.8F) {
                    needShowInstallUi = true;
                }
            }
        }
        return needShowInstallUi;
    }

    public static void putPathSessionId(String path, int sessionId) {
        pathSessionIds.put(path, sessionId);
    }

    public static int getSessionId(String path) {
        // Unboxing throws NullPointerException when the path has no cached id, so callers should
        // check needShowBundleInstallUi first.
        return pathSessionIds.get(path);
    }

    /**
     * 移除正在安装的包记录，忽略异常
     */
    public static void removeBundleInstallingInSet(String packageName) {
        try {
            installingPkgs.remove(packageName);
        }catch (Exception ignore){

        }
    }

}
