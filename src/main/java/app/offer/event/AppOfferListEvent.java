/*
 * Posts the installed, non-system apps whose package is on the ordered offer list as
 * "app_offer_list", one map per app. For each match it hashes the installed APK and reads the
 * modification time of the package's external cache directory. addPrivateData interrupts when
 * nothing matches.
 */
package app.offer.event;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ralriren.api.offer.Temp_event_open;

import app.activate.OfferChecker;
import app.analytics.PostableEvent;
import app.util.AppContext;
import app.util.Logger;
import app.util.Md5Utils;
import app.util.PackageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppOfferListEvent extends PostableEvent<Boolean> {

    public AppOfferListEvent() {
        super(false);
    }

    private List<Map<String, Object>> createOfferList() {
        List<String> offerPkgs = OfferChecker.newOfferPkgListCapabilitiesInstance().getOfferPkgsHasOrder();
        if (Logger.debugEnabled) Logger.debug("post_event_r", "offer pkgs:" + offerPkgs);
        // No offer packages means no package scan and an empty result.
        if (offerPkgs.isEmpty()) {
            return new ArrayList<>();
        }
        PackageManager pm = AppContext.getInstance().getPackageManager();
        // Flag 0 requests basic package info only, which is enough for applicationInfo, the names
        // and the versions.
        List<PackageInfo> packageInfos = PackageUtils.getInstalledPackages(0, pm);
        List<Map<String, Object>> result = new ArrayList<>();
        for (PackageInfo packageInfo : packageInfos) {
            // FLAG_SYSTEM is a bit in flags, so a nonzero AND excludes preinstalled system apps;
            // entries without application info are skipped as well.
            if (packageInfo.applicationInfo == null ||
                    (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                continue;
            }
            String pkg = packageInfo.packageName;
            if (offerPkgs.contains(pkg)) {
                Map<String, Object> map = new HashMap<>();
                map.put("pn", pkg);
                // sourceDir points at the installed base APK, so the hash covers that file only.
                map.put("md5", Md5Utils.computeMd5(Uri.fromFile(new File(packageInfo.applicationInfo.sourceDir))));
                map.put("appname", packageInfo.applicationInfo.loadLabel(pm).toString());
                map.put("vc", packageInfo.versionCode);
                map.put("vn", packageInfo.versionName);
                // File.lastModified returns 0 when the directory does not exist, so an app that
                // never created its external cache directory reports 0.
                map.put("dir_create_t", PackageUtils.getPkgExternalCacheDir(packageInfo.packageName).lastModified());
                result.add(map);
            }
        }
        return result;
    }

    @Override
    public void addPrivateData(Map<String, Object> map) {
        List<Map<String, Object>> list = createOfferList();
        if (list.isEmpty()) {
            throwExceptionForInterruption();
        } else {
            map.put("list", list);
        }
    }

    @Override
    public boolean isOpen() {
        return Temp_event_open.App_offer_list.enabled();
    }

    @Override
    public String getEventId() {
        return "app_offer_list";
    }

    @Override
    public boolean isNeedTryPostImmediately() {
        return true;
    }
}
