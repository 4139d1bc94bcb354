/*
 * Picks one offer app to recommend, preferring an installed but unactivated offer over one still
 * to be installed. Two package lists, filled lazily from the same ordered offer source, set the
 * priority order. Each package that gets picked is removed from its list, so this instance does
 * not recommend it again. Pending activations are looked up through AppActivateManager and
 * installable offers through OfferInstallManager. The whole pick runs under the instance lock.
 */
package offer.recommend;

import app.activate.AppActivateManager;
import app.activate.OfferChecker;
import app.activate.OfferInstallManager;
import app.download.offer.OfferApp;
import app.util.Logger;

import java.util.List;

public class RecommendAppAdapter {
    public final String TAG = "RecommendAppAdapter";

    public List<String> recommendInstallPkgs;
    public List<String> recommendActivatePkgs;

    /**
     * Fills only a list that is still null, so a list emptied by earlier picks stays empty and is
     * not reloaded.
     */
    private synchronized void ensureInitRelaRcmdInstallList() {
        //存储当前待推荐应用安装的列表
        if (recommendInstallPkgs != null && recommendActivatePkgs != null) return;
        OfferChecker offerChecker = OfferChecker.newOfferPkgListCapabilitiesInstance();
        if (recommendInstallPkgs == null) {
            recommendInstallPkgs = offerChecker.getOfferPkgsHasOrder();
        }
        if (recommendActivatePkgs == null) {
            recommendActivatePkgs = offerChecker.getOfferPkgsHasOrder();
        }
    }

    /**
     * Walks recommendActivatePkgs in order and returns the first one that is also pending
     * activation. For example, a list of [a, b, c] with pending [c, b] gives b. Returns null when
     * the manager returns null or nothing matches.
     */
    private OfferApp findNeedActivateData() {
        List<String> findNotActivatePkgs = AppActivateManager.getInstance().findNotActivatePkgs();
        if (findNotActivatePkgs == null) {
            return null;
        }
        for (String rcmdPkgName : recommendActivatePkgs) {
            if (findNotActivatePkgs.contains(rcmdPkgName)) {
                return AppActivateManager.getInstance().getAppByPkg(rcmdPkgName);
            }
        }
        return null;
    }

    /**
     * Same walk over recommendInstallPkgs against the installable offers; for example [a, b] with
     * offers [b] gives b, and no match gives null.
     */
    private OfferApp findNeedInstallData() {
        List<String> offerPkgs = OfferInstallManager.getInstance().offerPkgs();
        if (offerPkgs == null) {
            return null;
        }
        for (String rcmdPkgName : recommendInstallPkgs) {
            if (offerPkgs.contains(rcmdPkgName)) {
                return OfferInstallManager.getInstance().getOfferByPkgName(rcmdPkgName);
            }
        }
        return null;
    }

    public OfferApp findRecommendData() {
        synchronized (this) {
            ensureInitRelaRcmdInstallList();
            if (Logger.debugEnabled) {
                Logger.debug(TAG, "findRecommendInstallPkgFromList recommendForInstallOfferApkList=" + recommendInstallPkgs);
                Logger.debug(TAG, "findRecommendInstallPkgFromList recommendNeedActivateList=" + recommendActivatePkgs);
            }
            OfferApp info = null;
            if (!recommendActivatePkgs.isEmpty()) {
                info = findNeedActivateData();
                if (info != null) {
                    // Removing the pick makes the next call move on; for example, with a and b
                    // both pending, successive calls give a, then b, then fall through to install
                    // candidates.
                    recommendActivatePkgs.remove(info.getPkgName());
                }
            }
            // Install candidates are tried only when no activation candidate was found.
            if (info == null && !recommendInstallPkgs.isEmpty()) {
                info = findNeedInstallData();
                if (info != null) {
                    recommendInstallPkgs.remove(info.getPkgName());
                }
            }
            return info;
        }
    }

}
