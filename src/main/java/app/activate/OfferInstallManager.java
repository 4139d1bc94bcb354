/*
 * Keeps a local table of downloaded APKs and app-bundle folders that count as offers, and picks
 * one to open for install. Three background jobs fill the table: a full MediaStore scan that
 * replaces all rows, a single-file recorder used after a download, and an updater that refreshes
 * installed flags for one package. Scans and lookups run on the localScanIo executor, while every
 * DAO write is handed to the diskIo executor. Callers reach the shared instance through
 * getInstance, and most DAO failures are swallowed, giving null, an empty list or false.
 */
package app.activate;

import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.ralriren.dao.OfferDatabase;
import com.ralriren.offer.httpapi.OfferListMessage;

import app.offer.event.InstallClickEvent;
import app.download.offer.InstallOfferDao;
import app.download.offer.OfferEntity;
import app.analytics.PushEventPoster;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.Logger;
import app.util.PackageUtils;
import app.file.util.FileUtils;
import app.file.util.FileOpener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Only getInstance creates an instance, because the constructor is private.
 */
public class OfferInstallManager {

    /**
     * Set lazily by getInstance and then returned to every caller.
     */
    public static OfferInstallManager sharedInstance;
    public final OfferDatabase database;

    {
        // The instance initializer runs before the empty constructor, so the database handle is
        // ready before any DAO call.
        database = OfferDatabase.getInstance(AppContext.getInstance());
    }

    private OfferInstallManager() {
    }

    /**
     * Hands the whole list to the DAO's clearAndInsert on the disk executor and discards any
     * exception, so the caller is never told whether the write failed.
     */
    private void clearAndInsert(final List<OfferEntity> list) {
        AppExecutors.getInstance().diskIo().execute(() -> {
            try {
                getInstallDao().clearAndInsert(list);
            } catch (Throwable ignore) {
            }
        });
    }

    private InstallOfferDao getInstallDao() {
        return database.offerInstallDao();
    }

    /**
     * Double-checked creation: the lock is taken only while sharedInstance is still null, and the
     * second check stops two racing threads from both constructing an instance.
     */
    public static OfferInstallManager getInstance() {
        if (sharedInstance == null) {
            synchronized (OfferInstallManager.class) {
                if (sharedInstance == null) {
                    sharedInstance = new OfferInstallManager();
                }
            }
        }
        return sharedInstance;
    }

    /**
     * Unlike clearAndInsert, this passes only the given rows to insertAll and leaves other stored
     * rows alone.
     */
    private void insert(final List<OfferEntity> list) {
        AppExecutors.getInstance().diskIo().execute(() -> {
            try {
                getInstallDao().insertAll(list);
            } catch (Throwable ignore) {
            }
        });
    }

    /**
     * Returns the stored offer whose package comes first in OfferChecker's ordered package list,
     * or null if no ordered package is stored. For example, order [a, b, c] with stored packages
     * [c, b] returns the entity for b.
     */
    public OfferEntity findOneEntityNeedInstall() {
        final List<String> offerPkgsHasOrder = OfferChecker.newOfferPkgListCapabilitiesInstance().getOfferPkgsHasOrder();

        // offerPkgs turns a DAO failure into an empty list, so a failed query leads to null here
        // and not to an exception.
        final List<String> pkgs = getInstance().offerPkgs();
        if (pkgs != null) {
            for (String pkgHasOrder : offerPkgsHasOrder) {
                if (pkgs.contains(pkgHasOrder)) {
                    // getOfferByPkgName can still return null if this second query fails.
                    return getInstance().getOfferByPkgName(pkgHasOrder);
                }
            }
        }
        return null;
    }

    /**
     * Does nothing when no offer matches; otherwise the lookup, the open and both reports all
     * happen in one task on the localScanIo executor.
     */
    public void findOneOfferAndInstall() {
        AppExecutors.getInstance().localScanIo().execute(() -> {
            final OfferEntity entity = findOneEntityNeedInstall();
            if (entity != null) {
                // A "bundle" row stores a folder path, so it needs the package name as well and
                // goes through openBundleApk; every other type is opened as one file.
                boolean isBundle = "bundle".equals(entity.getAppType());
                if (isBundle) {
                    FileOpener.openBundleApk(AppContext.getInstance(), entity.getPath(), entity.getPkgName());
                } else {
                    FileOpener.openFile(AppContext.getInstance(), entity.getPath());
                }

                // The same source tag goes to the activation record and to the analytics event, so
                // the two can be matched.
                String fromWhere = "notifi_1h";
                AppActivateManager.getInstance().clickInstall(entity.getPkgName(), entity.getPath(), isBundle, fromWhere);
                PushEventPoster.sendEvent(new InstallClickEvent(entity.getAppType(), entity.getPath(), entity.getBundleBasePath(), fromWhere));
            }
        });
    }

    /**
     * Runs the DAO query directly, with no try/catch, so any failure reaches the caller.
     */
    public List<OfferEntity> getMatchOfferPathByAf(String af) {
        return getInstallDao().getNeedAfPath(af);
    }

    public OfferEntity getOfferByPkgName(String pkgName) {
        try {
            return getInstallDao().getOfferEntity(pkgName);
        } catch (Throwable throwable) {
            return null;
        }
    }

    public List<OfferEntity> getOfferListByPkgName(String pkgName) {
        try {
            return getInstallDao().getOfferEntityList(pkgName);
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Gives false both when the table is empty and when the count query throws.
     */
    public boolean hasOffer() {
        boolean hasOffer = false;
        try {
            hasOffer = getInstallDao().count() > 0;
        } catch (Throwable ignore) {
        }
        return hasOffer;
    }

    /**
     * Starts a full rescan that ends by replacing every stored offer row.
     */
    public void init() {
        AppExecutors.getInstance().localScanIo().execute(new SystemInstallScanner());
    }

    /**
     * The DAO supplies the LiveData, so observers see the rows that later clearAndInsert and
     * insert calls write.
     */
    public LiveData<List<OfferEntity>> load() {
        return getInstallDao().loadAll();
    }

    public List<String> offerPkgs() {
        try {
            return getInstallDao().getOfferPkgs();
        } catch (Throwable throwable) {
            return new ArrayList<>();
        }
    }


    /**
     * Checks only the file at this path and adds at most one row, leaving other rows alone.
     */
    public void oneApkDownloadSuccess(String path) {
        AppExecutors.getInstance().localScanIo().execute(new ApkInstallRecorder(path));
    }

    /**
     * Refreshes the installed flag of each stored row for this package, whether it was just
     * installed or removed.
     */
    public void oneAppInstalledOrUninstalled(String pkgName) {
        AppExecutors.getInstance().localScanIo().execute(new UninstallRecordUpdater(pkgName));
    }

    public static class UninstallRecordUpdater implements Runnable {

        public final String pkgName;

        public UninstallRecordUpdater(String pkgName) {
            this.pkgName = pkgName;
        }

        private void updateDb() {
            if (Logger.debugEnabled) {
                Logger.debug("offer_install", "uninstall pkgName:" + pkgName + ",update db");
            }


            // If this query fails it returns null, the loop below throws, and run swallows the
            // error, so nothing is written.
            final List<OfferEntity> pkgList = getInstance().getOfferListByPkgName(pkgName);

            final List<OfferEntity> uninstallList = new ArrayList<>();
            // territoryInstalled keeps the flag as stored so it can be compared after the
            // recomputation.
            for (OfferEntity offerEntity : pkgList) {
                boolean territoryInstalled = offerEntity.isInstalled();
                // The check uses the row's versionCode, so the flag can change when the device
                // holds the package at another version.
                offerEntity.setInstalled(PackageUtils.isInstalled(offerEntity.getPkgName(), offerEntity.getVersionCode()));
                if (territoryInstalled != offerEntity.isInstalled()) {
                    uninstallList.add(offerEntity);
                }
            }

            // Only rows whose flag changed are written back through insertAll.
            if (!uninstallList.isEmpty()) {
                getInstance().insert(uninstallList);
            }
        }

        @Override
        public void run() {
            try {
                updateDb();
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Records one downloaded APK as an offer. It returns early and writes nothing if the file is
     * missing, its package cannot be read, or OfferChecker rejects it.
     */
    public static class ApkInstallRecorder implements Runnable {

        public String path;

        public ApkInstallRecorder(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            try {
                // An all-capabilities checker is used here, while findOneEntityNeedInstall uses
                // the ordered-package checker.
                final OfferChecker offerChecker = OfferChecker.newAllCapabilitiesInstance();
                File defaultDownloadedApk = new File(path);
                if (!defaultDownloadedApk.exists()) {
                    return;
                }

                PackageInfo info = PackageUtils.getUninstallApkPackageInfo(path);
                if (info == null || TextUtils.isEmpty(info.packageName)) {
                    return;
                }

                final String pkgName = info.packageName;
                final int versionCode = info.versionCode;

                if (!offerChecker.isOffer(pkgName, versionCode, path)) {
                    return;
                }

                OfferEntity offerEntity = new OfferEntity();
                offerEntity.setPath(path);
                offerEntity.setAppType("apk");
                offerEntity.setPkgName(pkgName);
                offerEntity.setVersionName(info.versionName);
                offerEntity.setVersionCode(versionCode);
                offerEntity.setAppName(info.applicationInfo.loadLabel(AppContext.getInstance().getPackageManager()).toString());
                // The size is the file length on disk; the scanner takes it from MediaStore's
                // _size column.
                offerEntity.setSize(defaultDownloadedApk.length());

                // Display text and media fields come from the offer config for this package; any
                // exception here is swallowed by the catch below, and the row is not saved.
                OfferListMessage.Item offerConfig = offerChecker.getOfferConfig(offerEntity.getPkgName());
                offerEntity.setDes(offerConfig.getPopm());
                offerEntity.setDetail_des(offerConfig.getPopexp());

                offerEntity.setBgurl(offerConfig.getBgurl());
                offerEntity.setBgtype(offerConfig.getBgtype());
                offerEntity.setVideourl(offerConfig.getVideourl());

                // Passes one row to insertAll, so rows for other files stay in the table.
                getInstance().insert(Collections.singletonList(offerEntity));
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Rebuilds the whole offer table from MediaStore in two passes. Plain APK rows are parsed and
     * checked at once. APKs inside an app-bundle folder only add that folder to a set, and the
     * folders are checked in a second query. The result then gets installed flags and replaces all
     * stored rows.
     */
    public static class SystemInstallScanner implements Runnable {

        /**
         * The outer catch and finally close the cursor even if the query or a getCount call
         * throws. The inner catch skips a bad row without ending the loop.
         */
        private void addApksAndFilterAppBundle(List<OfferEntity> entities, Set<String> dirNeedQueryId, OfferChecker offerChecker) {
            Cursor apkCursor = null;
            try {
                apkCursor = getApkCursor();

                if (Logger.debugEnabled) {
                    Logger.debug("offer_install", "getApkFileEntitiesFromSystemDb ,cur count:" + apkCursor.getCount());
                }

                // column 2 is "_data", the file path
                while (apkCursor.moveToNext()) {
                    // Index 2 is _data because getApkCursor's projection is _id, title, _data,
                    // _size.
                    if (apkCursor.getString(2) == null) {
                        continue;
                    }
                    try {
                        packApksAndFilterAppBundle(entities, apkCursor, dirNeedQueryId, offerChecker);
                    } catch (Exception ignore) {
                    }
                }
            } catch (Exception ignore) {
            } finally {
                if (apkCursor != null) {
                    apkCursor.close();
                }
            }
        }

        /**
         * Adds a "bundle" entity for each collected folder that MediaStore also lists as its own
         * row, whose base APK can be read, whose total size is positive, and that OfferChecker
         * accepts.
         */
        private void addAppBundleApks(Set<String> dirNeedQueryId, List<OfferEntity> list, OfferChecker offerChecker) {
            try {
                // Only the keys are used; the _id values are never read.
                final Map<String, Long> pathsIdMap = getPathsIdMapByPaths(dirNeedQueryId);
                for (String path : dirNeedQueryId) {
                    if (!pathsIdMap.containsKey(path)) {
                        continue;
                    }
                    PackageInfo appBundleInfo = PackageUtils.getAppBundleBaseApkPackageInfo(path);
                    if (appBundleInfo != null && !TextUtils.isEmpty(appBundleInfo.packageName)) {

                        if (Logger.debugEnabled) {
                            Logger.error("offer_install", "add app bundle data：" + path + ",pkgname:" + appBundleInfo.packageName);
                        }

                        // Folder size is the sum over the folder's files; a zero size, such as an
                        // empty folder, leaves the bundle out.
                        long size = FileUtils.calculateFolderSize(path);
                        // The offer check gets the base APK path from sourceDir and not the
                        // folder. Unlike APK rows, bundle entities get no offer-config text or
                        // media fields.
                        if (size > 0 && offerChecker.isOffer(appBundleInfo.packageName, appBundleInfo.versionCode, appBundleInfo.applicationInfo.sourceDir)) {
                            OfferEntity apkIdentity = new OfferEntity();
                            apkIdentity.setAppType("bundle");
                            apkIdentity.setPath(path);
                            apkIdentity.setSize(size);
                            apkIdentity.setBundleBasePath(appBundleInfo.applicationInfo.sourceDir);
                            apkIdentity.setPkgName(appBundleInfo.packageName);
                            apkIdentity.setVersionCode(appBundleInfo.versionCode);
                            apkIdentity.setVersionName(appBundleInfo.versionName);
                            apkIdentity.setAppName(appBundleInfo.applicationInfo.loadLabel(AppContext.getInstance().getPackageManager()).toString());
                            list.add(apkIdentity);
                        }
                    }
                }
            } catch (Exception e) {
                if (Logger.debugEnabled) {
                    Logger.errorWithTrace("offer_install", "add app bundle data failure", e);
                }
            }
        }

        /**
         * The selection keeps files with a positive size whose path ends in .apk; the projection
         * order fixes the column indexes the callers read.
         */
        private Cursor getApkCursor() {
            int sdkInt = Build.VERSION.SDK_INT;
            Uri external = MediaStore.Files.getContentUri("external");
            return AppContext.getInstance().getContentResolver().query(
                    external,
                    new String[]{
                            "_id",
                            "title",
                            "_data",
                            "_size",
                            "date_modified",
                            "_display_name"
                    },
                    "_size>0 and _data like '%.apk'",
                    null, null);
        }

        /**
         * Builds `_data in ('p1','p2',...)` from the folder set. With an empty set the clause
         * reads `_data in ()`, and getPathsIdMapByPaths then returns an empty map.
         */
        private Cursor getAppBundleDirCursor(Set<String> paths) {
            StringBuilder where = new StringBuilder("_data");
            where.append(" in (")
                    .append(joinForQueryIn(",", paths.toArray(new String[0]))).append(")");

            Uri externalUri = MediaStore.Files.getContentUri("external");
            return AppContext.getInstance().getContentResolver().query(
                    externalUri,
                    new String[]{
                            "_id",
                            "_data"
                    },
                    where.toString(),
                    null, null);
        }

        /**
         * Order matters: the APK pass fills dirNeedQueryId, and the bundle pass reads it.
         */
        private List<OfferEntity> getDataFromSystemDb() {
            if (Logger.debugEnabled) {
                Logger.debug("offer_install", "getDataFromSystemDb :");
            }
            final Set<String> dirNeedQueryId = new HashSet<>();
            List<OfferEntity> list = new ArrayList<>();

            final OfferChecker offerChecker = OfferChecker.newAllCapabilitiesInstance();
            addApksAndFilterAppBundle(list, dirNeedQueryId, offerChecker);
            addAppBundleApks(dirNeedQueryId, list, offerChecker);

            // Installed flags are set only after both passes, so APK and bundle entities are
            // checked the same way.
            for (OfferEntity offerEntity : list) {
                offerEntity.setInstalled(PackageUtils.isInstalled(offerEntity.getPkgName(), offerEntity.getVersionCode()));
            }

            if (Logger.debugEnabled) {
                Logger.debug("offer_install", "getDataFromSystemDb at last size :" + list.size());
            }
            return list;
        }

        @NonNull
        private Map<String, Long> getPathsIdMapByPaths(Set<String> paths) {
            final Map<String, Long> data = new HashMap<>();
            Cursor dirCursor = null;
            try {
                dirCursor = getAppBundleDirCursor(paths);
                while (dirCursor.moveToNext()) {
                    // Index 1 is _data and index 0 is _id, following getAppBundleDirCursor's
                    // projection; the path becomes the key.
                    data.put(dirCursor.getString(1), dirCursor.getLong(0));
                }
            } catch (Exception ignore) {
            } finally {
                if (dirCursor != null) {
                    dirCursor.close();
                }
            }

            return data;
        }

        // Joins the tokens as quoted SQL string literals for an IN clause.
        private String joinForQueryIn(@NonNull CharSequence delimiter,
                                      @NonNull String[] tokens) {

            // An empty array gives an empty string.
            int length = tokens.length;
            if (length == 0) {
                return "";
            }

            StringBuilder sb = new StringBuilder();
            // Each single quote is doubled inside the literal. For example, tokens ["a", "b'c"]
            // with delimiter "," give 'a','b''c'.
            sb.append("'").append(tokens[0].replace("'", "''")).append("'");

            for (int i = 1; i < length; i++) {
                sb.append(delimiter).append("'").append(tokens[i].replace("'", "''")).append("'");
            }

            return sb.toString();
        }

        /**
         * For each cursor row, either adds one "apk" entity to list or records a bundle folder in
         * dirNeedQueryId; it never does both.
         */
        private void packApksAndFilterAppBundle(
                List<OfferEntity> list, Cursor cur, Set<String> dirNeedQueryId,
                OfferChecker offerChecker) {
            OfferEntity result = new OfferEntity();
            String p = cur.getString(2);
            if (p == null) {
                return;
            }

            result.setPath(p);
            // A file inside an app-bundle folder gives no entity of its own; its parent folder
            // joins a set, so many split APKs in one folder lead to one folder query.
            if (PackageUtils.isAppBundleDir(p)) {
                dirNeedQueryId.add(FileUtils.getParentDirByAbsolutePath(p));
                return;
            }

            File file = new File(p);
            if (!file.exists()) {
                return;
            }

            // Rows whose archive cannot be parsed or has no package name are dropped without
            // notice.
            PackageInfo packageArchiveInfo = PackageUtils.getUninstallApkPackageInfo(p);

            if (packageArchiveInfo != null && !TextUtils.isEmpty(packageArchiveInfo.packageName)) {
                final String pkgName = packageArchiveInfo.packageName;
                final int versionCode = packageArchiveInfo.versionCode;
                if (!offerChecker.isOffer(pkgName, versionCode, p)) {
                    return;
                }

                result.setAppType("apk");
                result.setPkgName(pkgName);
                result.setVersionName(packageArchiveInfo.versionName);
                result.setVersionCode(versionCode);
                result.setAppName(packageArchiveInfo.applicationInfo.loadLabel(AppContext.getInstance().getPackageManager()).toString());
                // Column 3 is _size from MediaStore, not the file length on disk.
                result.setSize(cur.getLong(3));

                OfferListMessage.Item offerConfig = offerChecker.getOfferConfig(result.getPkgName());
                result.setDes(offerConfig.getPopm());
                result.setDetail_des(offerConfig.getPopexp());

                result.setBgurl(offerConfig.getBgurl());
                result.setBgtype(offerConfig.getBgtype());
                result.setVideourl(offerConfig.getVideourl());

                list.add(result);
            }
        }

        @Override
        public void run() {
            // The scan runs on this thread (localScanIo when started by init). The full result,
            // even an empty one, then goes to clearAndInsert on the disk executor.
            final List<OfferEntity> data = getDataFromSystemDb();
            OfferInstallManager.getInstance().clearAndInsert(data);
        }
    }
}
