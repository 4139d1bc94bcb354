package app.activate;

import android.content.pm.PackageInfo;

import androidx.lifecycle.LiveData;

import com.ralriren.dao.OfferDatabase;
import com.ralriren.offer.httpapi.OfferListMessage;

import app.analytics.PushEventPoster;
import app.download.offer.ActivateOfferDao;
import app.download.offer.ActiveOffer;
import app.offer.event.AppActiveSceneEvent;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.Logger;
import app.util.PackageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Keeps the offers the user installed until they are activated (tbactoffer). An install click
 * records the scene, the install broadcast the install time; activating launches the app and
 * records scene, time and type. An app whose private directory exists counts as activated too.
 * Writes from the UI and the receiver go through the disk executor.
 */
public class AppActivateManager {

    public static AppActivateManager instance;
    public final OfferDatabase database;

    private AppActivateManager() {
        database = OfferDatabase.getInstance(AppContext.getInstance());
    }

    public static AppActivateManager getInstance() {
        if (instance == null) {
            synchronized (AppActivateManager.class) {
                if (instance == null) {
                    instance = new AppActivateManager();
                }
            }
        }
        return instance;
    }

    private ActivateOfferDao getDao() {
        return database.activateOfferDao();
    }

    /**
     * A new row takes its name, texts and pictures from the offer config, as the download list
     * does.
     */
    private static ActiveOffer newActiveOffer(String pkgName, OfferChecker checker) {
        ActiveOffer offer = new ActiveOffer();
        offer.setPkgName(pkgName);
        OfferListMessage.Item item = checker.getOfferConfig(pkgName);
        if (item != null) {
            offer.setAppName(item.getApp_name());
            offer.setDes(item.getPopm());
            offer.setDetail_des(item.getPopexp());
            offer.setSize(item.getSize());
            offer.setMd5(item.getMd5());
            offer.setBgurl(item.getBgurl());
            offer.setBgtype(item.getBgtype());
            offer.setVideourl(item.getVideourl());
        }
        return offer;
    }

    private static void setInstalled(ActiveOffer offer, PackageInfo info, long installedTime) {
        offer.setVersionCode(info.versionCode);
        offer.setVersionName(info.versionName);
        offer.setInstalledTime(installedTime);
        offer.setUpdateTime(info.lastUpdateTime);
    }

    /**
     * The user opened the offer's installer from the given scene ("apps", "notifi_1h" or a
     * recommendation action).
     */
    public void clickInstall(String pkgName, String path, boolean bundle, String scene) {
        AppExecutors.getInstance().diskIo().execute(() -> {
            try {
                ActiveOffer offer = getDao().loadByPackageName(pkgName);
                if (offer == null) {
                    offer = newActiveOffer(pkgName, OfferChecker.newAllCapabilitiesInstance());
                }
                offer.setPath(path);
                offer.setBundle(bundle);
                offer.setInstallScene(scene);
                offer.setClickInstallTime(System.currentTimeMillis());
                getDao().insertAll(Collections.singletonList(offer));
            } catch (Throwable e) {
                if (Logger.debugEnabled) {
                    Logger.errorWithTrace("app_activate", "click install record failure", e);
                }
            }
        });
    }

    /**
     * Records the install of a package that was clicked to install, or that the offer config
     * holds; other packages are not kept.
     */
    public void appInstalled(String pkgName) {
        AppExecutors.getInstance().diskIo().execute(() -> {
            try {
                PackageInfo info = PackageUtils.getPackageInfo(AppContext.getInstance().getPackageManager(), pkgName);
                if (info == null) {
                    return;
                }
                ActiveOffer offer = getDao().loadByPackageName(pkgName);
                if (offer == null) {
                    OfferChecker checker = OfferChecker.newAllCapabilitiesInstance();
                    if (!checker.isOffer(pkgName, info.versionCode, info.applicationInfo.sourceDir)) {
                        return;
                    }
                    offer = newActiveOffer(pkgName, checker);
                }
                setInstalled(offer, info, System.currentTimeMillis());
                getDao().insertAll(Collections.singletonList(offer));
                if (Logger.debugEnabled) {
                    Logger.debug("app_activate", "app installed:" + pkgName + ",scene:" + offer.getInstallScene());
                }
            } catch (Throwable e) {
                if (Logger.debugEnabled) {
                    Logger.errorWithTrace("app_activate", "install record failure", e);
                }
            }
        });
    }

    /**
     * An activated row stays for the activation report; a pending one goes.
     */
    public void appUninstalled(String pkgName) {
        AppExecutors.getInstance().diskIo().execute(() -> {
            try {
                getDao().deleteNotActivate(pkgName);
            } catch (Throwable ignore) {
            }
        });
    }

    /**
     * Installed offers the records don't know yet (installed before the config listed them, or
     * while the app was not running) are added, already activated when their private directory
     * exists. Blocks; call off the main thread.
     */
    public void executeCheckNeedActivateAppSyncNotInRecords() {
        try {
            OfferChecker checker = OfferChecker.newAllCapabilitiesInstance();
            Set<String> pkgs = checker.allConfigPkgs();
            pkgs.removeAll(getDao().getAllPkgNameSync());
            List<ActiveOffer> offers = new ArrayList<>();
            for (String pkgName : pkgs) {
                PackageInfo info = PackageUtils.getPackageInfo(AppContext.getInstance().getPackageManager(), pkgName);
                if (info == null || !checker.isOffer(pkgName, info.versionCode, info.applicationInfo.sourceDir)) {
                    continue;
                }
                ActiveOffer offer = newActiveOffer(pkgName, checker);
                setInstalled(offer, info, info.firstInstallTime);
                offers.add(offer);
            }
            checkActivateSync(offers);
            getDao().insertAll(offers);
            if (Logger.debugEnabled) {
                Logger.debug("app_activate", "installed offers not in records:" + offers.size());
            }
        } catch (Throwable e) {
            if (Logger.debugEnabled) {
                Logger.errorWithTrace("app_activate", "check installed offers failure", e);
            }
        }
    }

    /**
     * An installed, not yet activated offer whose private directory now exists has been opened:
     * it is marked activated, in the list and in the table, with the directory's time.
     */
    public void checkActivateSync(List<ActiveOffer> offers) {
        for (ActiveOffer offer : offers) {
            if (offer.isHasActivate() || offer.getInstalledTime() <= 0) {
                continue;
            }
            File dir = PackageUtils.getPkgExternalCacheDir(offer.getPkgName());
            if (dir.exists()) {
                offer.setHasActivate(true);
                offer.setPrivateDirCreateTime(dir.lastModified());
                getDao().updatePrivateDirCreateTimeAndScene(offer.getActivateScene(), offer.getPkgName(), true, dir.lastModified());
            }
        }
    }

    /**
     * Launches the app and records the activation with its scene and type ("1" by a tap, "2"
     * automatic).
     */
    public void activateApp(String pkgName, String scene, String type) {
        PackageUtils.openOtherApp(AppContext.getInstance(), pkgName);
        AppExecutors.getInstance().diskIo().execute(() -> {
            try {
                getDao().updateAppClickActivatedTimeAndScene(scene, type, pkgName, true, System.currentTimeMillis());
                ActiveOffer offer = getDao().loadByPackageName(pkgName);
                if (offer != null) {
                    PushEventPoster.sendEvent(new AppActiveSceneEvent(offer, scene, type));
                }
            } catch (Throwable ignore) {
            }
        });
    }

    public void activateApp(String pkgName, String scene) {
        activateApp(pkgName, scene, "1");
    }

    public void appSceneActivate(String pkgName) {
        activateApp(pkgName, "apps");
    }

    /**
     * A tap on the activate notification opens the offer installed longest ago.
     */
    public void notificationSceneActivate() {
        AppExecutors.getInstance().localScanIo().execute(() -> {
            List<String> pkgs = findNotActivatePkgs();
            if (!pkgs.isEmpty()) {
                activateApp(pkgs.get(0), "notifi_1h");
            }
        });
    }

    /**
     * Installed and not activated, oldest install first; empty on a query failure.
     */
    public List<String> findNotActivatePkgs() {
        try {
            return getDao().findNotActivatePkgs();
        } catch (Throwable e) {
            return new ArrayList<>();
        }
    }

    public ActiveOffer getAppByPkg(String pkgName) {
        try {
            return getDao().loadByPackageName(pkgName);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The rows not reported yet, at most 100.
     */
    public List<ActiveOffer> getAllData() {
        return getDao().getAllSync();
    }

    /**
     * Activated rows not reported yet, after the directory check has found the ones opened since.
     */
    public List<ActiveOffer> getNeedUploadActivatedAppData() {
        checkActivateSync(getAllData());
        return getDao().loadNeedUploadActivateDataSync();
    }

    public void updateAppActivatedNNet(int status, List<String> pkgs) {
        getDao().updateNNet(status, pkgs);
    }

    public LiveData<List<ActiveOffer>> loadNeedActivateData() {
        return getDao().loadNeedActivateData();
    }
}
