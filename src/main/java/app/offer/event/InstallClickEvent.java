/*
 * Builds the "install_click" payload when the user starts installing a file that is not yet
 * installed; data is the app type, and "bundle" selects aabPath while any other value selects
 * path. The file is parsed as an archive and its details are merged into the payload with the
 * installed flag and install times zeroed. The same details and the scene are then cached in
 * EventCache under the package name, so a later AdInstallEvent for that package can attach them.
 */
package app.offer.event;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.ralriren.api.offer.Temp_event_open;

import app.analytics.PostableEvent;
import app.melrilor.AbiChecker;
import app.util.AppContext;
import app.util.Logger;
import app.util.Md5Utils;
import app.util.PackageUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Insert install click data.
 */
public class InstallClickEvent extends PostableEvent<String> {

    public String path;
    public String aabPath;
    public String scene;

    public InstallClickEvent(String appType, String path, String aabPath, String scene) {
        super(appType);
        this.path = path;
        this.aabPath = aabPath;
        this.scene = scene;
    }

    /**
     * The returned map is both merged into the payload and stored in EventCache, so any key added
     * here appears in both places.
     */
    private Map<String, Object> fetchNeedCacheToMemoryMap(File apkFile, String pkgName, int versionCode, String versionName, String appName) {
        Map<String, Object> info = new HashMap<>();
        info.put("md5", Md5Utils.computeMd5(Uri.fromFile(apkFile)));
        info.put("pn",     pkgName);
        info.put("vc",     versionCode);
        info.put("vn",     versionName);
        info.put("name",   appName);
        info.put("folder", apkFile.getParent());
        info.put("sux", apkFile.getName());
        info.put("scene", scene);
        info.put("app_type", data);
        return info;
    }

    /**
     * Returns null when the path is empty or is not a bundle directory.
     */
    private List<String> getBundleChildrenPaths(String appPath) {
        if (TextUtils.isEmpty(appPath) || !PackageUtils.isAppBundleDir(appPath)) {
            return null;
        }
        List<String> childrenPaths = null;
        try {
            File file = new File(appPath);
            if (file.isDirectory()) {
                // file.list returns null for an unreadable directory; Arrays.asList then throws,
                // the catch swallows it and null is returned, so bundle_c is left out.
                childrenPaths = Arrays.asList(file.list());
            }
        } catch (Throwable th) {
        }
        return childrenPaths;
    }

    @Override
    public void addPrivateData(Map<String, Object> map) {
        if (Logger.debugEnabled) Logger.debug("post_event_creator", "path: " + path + " and aab path: " + aabPath);
        boolean isAb = TextUtils.equals(data, "bundle");
        // Example: data "bundle" with aabPath /x/a.aab reads /x/a.aab, while data "apk" reads
        // path.
        String apkPath = isAb ? aabPath : path;
        if (Logger.debugEnabled) Logger.debug("post_event_creator", " insert install click data ");
        File apkFile = new File(apkPath);
        if (Logger.debugEnabled) Logger.debug("post_event_creator", "check file exists,path:" + apkPath);
        // A missing file goes to throwExceptionForInterruption before any parsing.
        if (!apkFile.exists()) {
            throwExceptionForInterruption();
        }

        PackageInfo packageInfo = PackageUtils.getUninstallApkPackageInfo(apkPath);
        if (Logger.debugEnabled) Logger.debug("post_event_creator", "fetch apk file packageInfo:" + packageInfo);
        if (packageInfo == null || TextUtils.isEmpty(packageInfo.packageName) || packageInfo.applicationInfo == null) {
            throwExceptionForInterruption();
        }

        String pkg = packageInfo.packageName;
        Map<String, Object> info = fetchNeedCacheToMemoryMap(apkFile,
                pkg, packageInfo.versionCode, packageInfo.versionName,
                packageInfo.applicationInfo.loadLabel(AppContext.getInstance().getPackageManager()).toString());
        map.putAll(info);
        // The package is not installed yet, so both times are sent as 0 and isInstalled as false.
        map.put("firstInstallTime", 0);
        map.put("lastUpdateTime", 0);
        map.put("source", "other");
        map.put("saveTs", apkFile.lastModified());
        map.put("insertTs", System.currentTimeMillis());
        map.put("metaData", "");
        map.put("isInstalled", false);
        map.put("m_abi", AbiChecker.is64() ? 64 : 32);

        if (isAb) {
            // The children come from path, not aabPath, and are listed only when path is a bundle
            // directory.
            List<String> childrenPaths = getBundleChildrenPaths(path);
            if (childrenPaths != null) {
                map.put("bundle_c", childrenPaths);
            }
        }

        // Caching comes last, so nothing is cached if an earlier step stopped the event.
        EventCache.cachePkgInfo(pkg, info);

        EventCache.cacheScene(pkg, scene);
    }

    @Override
    public boolean isOpen() {
        return Temp_event_open.Install_click.enabled();
    }

    @Override
    public String getEventId() {
        return "install_click";
    }

    @Override
    public boolean isNeedTryPostImmediately() {
        return true;
    }
}
