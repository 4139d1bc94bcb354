/*
 * Scans shared storage for APK files whose package is on the ordered offer list and posts one
 * entry per matching file as "apk_offer_list". createOfferList queries MediaStore for non-empty
 * .apk rows, parses each file with PackageUtils, and keeps and hashes the files whose package is
 * on the list. addPrivateData posts that list, or interrupts when it is empty.
 */
package app.offer.event;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ralriren.api.offer.Temp_event_open;

import app.activate.OfferChecker;
import app.analytics.PostableEvent;
import app.util.AppContext;
import app.util.Md5Utils;
import app.util.PackageUtils;
import app.download.worker.IoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApkOfferListEvent extends PostableEvent<Boolean> {

    public ApkOfferListEvent() {
        super(false);
    }

    /**
     * An empty offer list returns before MediaStore is touched, so no query runs and
     * addPrivateData interrupts.
     */
    private List<Map<String, Object>> createOfferList() {
        List<String> offerPkgs = OfferChecker.newOfferPkgListCapabilitiesInstance().getOfferPkgsHasOrder();
        if (offerPkgs.isEmpty()) {
            return new ArrayList<>();
        }
        PackageManager pm = AppContext.getInstance().getPackageManager();
        List<Map<String, Object>> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getApkCursor();
            while (cursor.moveToNext()) {
                // Column 1 is DATA because the projection in getApkCursor lists _ID and then DATA;
                // reordering that projection breaks this index.
                String data = cursor.getString(1);
                if (TextUtils.isEmpty(data)) {
                    continue;
                }
                File apkFile = new File(data);
                // A MediaStore row can outlive the file it names, so rows whose path is gone or is
                // not a plain file are skipped.
                if (!apkFile.exists() || !apkFile.isFile()) {
                    continue;
                }
                PackageInfo packageInfo = null;
                // Any parse failure, including a thrown one, is treated like a null result and the
                // file is skipped.
                try {
                    packageInfo = PackageUtils.getUninstallApkPackageInfo(data);
                } catch (Throwable th) {
                }
                if (packageInfo == null) {
                    continue;
                }
                String pkg = packageInfo.packageName;
                // contains scans the list linearly for each file, and the same package is added
                // once per matching APK copy.
                if (offerPkgs.contains(pkg)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("pn", pkg);
                    map.put("md5", Md5Utils.computeMd5(Uri.fromFile(apkFile)));
                    map.put("appname", packageInfo.applicationInfo.loadLabel(pm).toString());
                    map.put("vc", packageInfo.versionCode);
                    map.put("vn", packageInfo.versionName);
                    result.add(map);
                }
            }
        } finally {
            // Runs on every exit, including an exception thrown while hashing.
            IoUtils.closeQuietly(cursor);
        }
        return result;
    }

    private Cursor getApkCursor() {
        // The query does the filtering: only rows with a positive size whose path ends in .apk
        // come back.
        return AppContext.getInstance().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[] { MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA },
                "_size>0 and _data like '%.apk'", null, null);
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
        return Temp_event_open.Apk_offer_list.enabled();
    }

    @Override
    public String getEventId() {
        return "apk_offer_list";
    }

    @Override
    public boolean isNeedTryPostImmediately() {
        return true;
    }
}
