/*
 * Builds the "ad_install" payload for an app that is already installed; data holds its package
 * name. It reads the package's details from the PackageManager, hashes the installed APK, and
 * records the install timestamps and the installer package. It then consumes any details that an
 * earlier install click cached in EventCache under the same package name and attaches them as
 * apk_info.
 */
package app.offer.event;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.ralriren.api.offer.Temp_event_open;

import app.analytics.PostableEvent;
import app.util.AppContext;
import app.util.Logger;
import app.util.Md5Utils;
import app.util2.AppUtils;

import java.io.File;
import java.util.Map;

public class AdInstallEvent extends PostableEvent<String> {

    public AdInstallEvent(String data) {
        super(data);
    }

    @Override
    public void addPrivateData(Map<String, Object> map) {
        PackageInfo packageInfo = AppUtils.getPackageInfo(AppContext.getInstance().getPackageManager(), data);
        if (Logger.debugEnabled) Logger.debug("post_event_creator", "fetch apk file packageInfo:" + packageInfo);
        // A missing package, an empty package name or absent application info goes to
        // throwExceptionForInterruption, because every line below dereferences
        // packageInfo.applicationInfo.
        if (packageInfo == null || TextUtils.isEmpty(packageInfo.packageName)
                || packageInfo.applicationInfo == null) {
            throwExceptionForInterruption();
        }
        // sourceDir is the installed base APK, so md5 and saveTs describe the copy on the device,
        // not the file that was downloaded.
        File apkFile = new File(packageInfo.applicationInfo.sourceDir);
        map.put("md5", Md5Utils.computeMd5(Uri.fromFile(apkFile)));
        map.put("pn",     packageInfo.packageName);
        map.put("vc",     packageInfo.versionCode);
        map.put("vn",     packageInfo.versionName);
        map.put("name",   packageInfo.applicationInfo.loadLabel(AppContext.getInstance().getPackageManager()).toString());
        map.put("source", "other");
        map.put("saveTs", apkFile.lastModified());
        map.put("insertTs", System.currentTimeMillis());
        map.put("metaData", AppUtils.getAppMetaDataByPkgInfo(packageInfo));
        // getInstallerPackageName returns null when no installer is recorded, so ist_source can be
        // null.
        map.put("ist_source", AppContext.getInstance().getPackageManager().getInstallerPackageName(packageInfo.packageName));
        if (Logger.debugEnabled)
            Logger.debug("post_event_creator", "ist_source " + AppContext.getInstance().getPackageManager().getInstallerPackageName(packageInfo.packageName));
        map.put("isInstalled", true);
        map.put("firstInstallTime", packageInfo.firstInstallTime);
        map.put("lastUpdateTime", packageInfo.lastUpdateTime);

        // Removing the entry makes the pairing one-shot: a second install event for the same
        // package finds nothing and leaves out apk_info.
        Map<String, Object> cache = EventCache.getCachedPkgInfoAndRemove(data);
        if (Logger.debugEnabled) Logger.debug("post_event_creator", "cache:" + cache);
        if (cache != null) {
            map.put("apk_info", cache);
        }
    }

    @Override
    public boolean isOpen() {
        return Temp_event_open.Ad_install.enabled();
    }

    @Override
    public String getEventId() {
        return "ad_install";
    }

    @Override
    public boolean isNeedTryPostImmediately() {
        return true;
    }
}
