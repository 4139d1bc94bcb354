/*
 * Maintains a local table of offer packages still worth downloading: those configured on the
 * server that are neither installed nor present as an apk in external storage. init starts one
 * OfferScanTask on the local-scan executor. The task builds a checker from the stored config,
 * collects package names from MediaStore apk files and from installed apps, and subtracts them
 * from all configured names. The remaining packages that have a URL become DownOffer rows, handed
 * to the DAO on the disk executor. initStarted keeps a second scan from starting while one runs;
 * load exposes the table as LiveData and deleteByPkgName removes one row in the background.
 */
package app.activate;

import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.ralriren.dao.OfferDatabase;
import com.ralriren.offer.httpapi.OfferListMessage;

import app.download.offer.DownloadOfferDao;
import app.download.offer.DownOffer;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.Logger;
import app.util.PackageUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class OfferDownloadManager {
    public static OfferDownloadManager instance;
    public final OfferDatabase offerDatabase;

    private OfferDownloadManager() {
        offerDatabase = OfferDatabase.getInstance(AppContext.getInstance());
    }

    /**
     * Double-checked creation; the first call opens OfferDatabase with the application context.
     */
    public static OfferDownloadManager getInstance() {
        if (instance == null) {
            synchronized (OfferDownloadManager.class) {
                if (instance == null) {
                    instance = new OfferDownloadManager();
                }
            }
        }
        return instance;
    }

    private DownloadOfferDao getDownloadDao() {
        return offerDatabase.offerDownloadDao();
    }

    /**
     * Runs the DAO call on the disk executor, not on the caller's thread. Exceptions are swallowed
     * without logging.
     */
    private void deleteAllAndInsertAll(final List<DownOffer> offers) {
        AppExecutors.getInstance().diskIo().execute(() -> {

            try {
                DownloadOfferDao dao = getDownloadDao();
                dao.deleteNotContainsAndInsertNew(offers);
            } catch (Throwable e) {

            }

        });
    }

    /**
     * Also asynchronous: the row may still exist right after this returns, and failures are
     * silent.
     */
    public void deleteByPkgName(final String pkgName) {
        AppExecutors.getInstance().diskIo().execute(() -> {
            try {
                DownloadOfferDao downloadOfferDao = getDownloadDao();
                downloadOfferDao.delete(pkgName);
            } catch (Throwable e) {

            }

        });
    }

    /**
     * The DAO's LiveData, which observers use to follow the table's contents.
     */
    public LiveData<List<DownOffer>> load() {
        return getDownloadDao().loadAll();
    }


    /**
     * Static and shared: true from a successful init until the running task's run() ends.
     */
    public final static AtomicBoolean initStarted = new AtomicBoolean(false);

    public void init() {
        // compareAndSet lets only one of several concurrent callers submit a task. Once the task
        // clears the flag, a later init can scan again.
        if (initStarted.compareAndSet(false, true)) {
            AppExecutors.getInstance().localScanIo().execute(new OfferScanTask());
        }
    }


    /**
     * 初始化运行此任务
     * 1.判断本地存在的apk，若存在的apk在offer中则加入列表
     * 2.判断本地安装的app，若安装的在offer中则加入列表
     * 3.本地offer列表扣除本地 存在和已安装的 offer；
     */
    public static class OfferScanTask implements Runnable {


        @Override
        public void run() {
            try {
                // One checker serves both local checks and the listing, so all three see the same
                // config snapshot.
                OfferChecker offerChecker = OfferChecker.newAllCapabilitiesInstance();
                Set<String> removeIntents = new HashSet<>();
                //检查本地已经有安装包可安装 则要删除掉
                removeIntents.addAll(checkLocalApk(offerChecker));
                //检查本地已经安装的包
                removeIntents.addAll(checkLocalApp(offerChecker));

                // Example: configured {a, b, c}, an apk for a on storage and b installed leaves
                // {c}.
                Set<String> offerPkgSet = offerChecker.allConfigPkgs();
                if (Logger.debugEnabled) {
                    Logger.debug("offer_down", "configs all:" + offerPkgSet);
                }
                //在配置列表去除本地已经存在的安装包或已安装的包
                offerPkgSet.removeAll(removeIntents);
                if (Logger.debugEnabled) {
                    Logger.debug("offer_down", "configs all removed :" + offerPkgSet);
                }
                //遍历以上结果DownOffer
                List<DownOffer> offers = new ArrayList<>();
                for (String pn : offerPkgSet) {
                    OfferListMessage.Item item = offerChecker.getOfferConfig(pn);
                    // Packages without a download URL get no row.
                    if (item == null || TextUtils.isEmpty(item.getUrl())) {
                        continue;
                    }
                    DownOffer downOffer = new DownOffer();
                    downOffer.setPkgName(pn);
                    downOffer.setSize(item.getSize());
                    downOffer.setDownloadUrl(item.getUrl());
                    downOffer.setIconUrl(item.getIcon());
                    downOffer.setAppName(item.getApp_name());
                    downOffer.setMd5(item.getMd5());
                    downOffer.setDes(item.getPopm());
                    downOffer.setDetail_des(item.getPopexp());


                    downOffer.setVersionCode(item.getApp_vc());
                    downOffer.setBgurl(item.getBgurl());
                    downOffer.setBgtype(item.getBgtype());
                    downOffer.setVideourl(item.getVideourl());

                    offers.add(downOffer);
                }
                // Called even with an empty list, for example when every configured package is
                // already local.
                OfferDownloadManager.getInstance().deleteAllAndInsertAll(offers);

            } catch (Throwable e) {
            }
            // Placed after the catch, so the flag is cleared even when the scan throws, and a
            // later init can retry.
            initStarted.set(false);
        }

        /**
         * 计算本地的apk包是否包含在offer服务列表
         *
         * @return 所有存在本地的offer包
         */
        private List<String> checkLocalApk(OfferChecker checker) {
            if (Logger.debugEnabled) {
                Logger.debug("offer_down", "checkLocalApk ");
            }
            List<String> paths = getLocalApkPaths();

            List<String> apkExistingPkgs = new ArrayList<>();

            for (String path : paths) {
                // Files that do not parse as a package are skipped.
                PackageInfo packageInfo = PackageUtils.getUninstallApkPackageInfo(path);
                if (packageInfo == null) {
                    continue;
                }
                String pkgname = packageInfo.packageName;
                //若offer提供的包本地存在则加入需要删除的set
                if (checker.contains(pkgname)) {
                    apkExistingPkgs.add(pkgname);
                }
            }
            if (Logger.debugEnabled) {
                Logger.debug("offer_down", "local has apks: " + apkExistingPkgs);
            }
            return apkExistingPkgs;
        }

        private List<String> checkLocalApp(OfferChecker checker) {

            if (Logger.debugEnabled) {
                Logger.debug("offer_down", "checkLocalApp ");
            }
            // Checks each configured package for installation. A package that is both installed
            // and present as an apk appears in both lists, which the caller merges into one Set.
            Set<String> pkgs = checker.allConfigPkgs();
            List<String> apps = new ArrayList<>();
            for (String pkg : pkgs) {
                if (PackageUtils.isInstalled(AppContext.getInstance(), pkg)) {
                    apps.add(pkg);
                }
            }
            if (Logger.debugEnabled) {
                Logger.debug("offer_down", "local has apps: " + apps);
            }
            return apps;
        }

        /**
         * 查询外部存储中大小大于0的apk文件路径
         */
        private List<String> getLocalApkPaths() {
            if (Logger.debugEnabled) {
                Logger.debug("offer_down", "getLocalApkPaths start");
            }
            List<String> retList = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = getApkCursor();
                // ContentResolver.query may return null; moveToNext then throws, the catch absorbs
                // it, and the result is an empty list.
                while (cursor.moveToNext()) {
                    // Index 1 is the path column, because the projection is {_ID, column}.
                    String path = cursor.getString(1);
                    if (!TextUtils.isEmpty(path)) {
                        retList.add(path);
                    }
                }

            } catch (Throwable e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (Logger.debugEnabled) {
                Logger.debug("offer_down", "getLocalApkPaths size:" + retList.size());
            }

            return retList;
        }


        private Cursor getApkCursor() {
            // Uses the literal "_data" column name below Honeycomb and the MediaStore constant
            // from Honeycomb on.
            final String column = (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) ? "_data" : MediaStore.Files.FileColumns.DATA;
            Uri uri = MediaStore.Files.getContentUri("external");
            String[] projection = new String[]{MediaStore.Files.FileColumns._ID, column};
            // Keeps non-empty files whose path ends in .apk. SQLite LIKE ignores ASCII case, so
            // ".APK" also matches.
            String selection = MediaStore.Files.FileColumns.SIZE + ">0 and " + column + " like '%.apk'";
            return AppContext.getInstance().getContentResolver().query(uri, projection, selection, null, null);
        }


    }
}
