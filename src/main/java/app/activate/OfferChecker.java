/*
 * Decides whether a package matches a per-package server rule, identified by name plus a version
 * code, an apk path or an md5. It also exposes the rule set's popup texts, package names and
 * listed order. The rules come from one encrypted JSON value stored under the "b_offer_list"
 * preference key. The nested builder decrypts and parses that value into a package-name map, an
 * ordered name list, or both, and create() copies whatever was installed into a new checker.
 * isOffer looks up the package's item, treats a VIP item as a match, and otherwise combines a
 * minimum-version check with an md5-list check. saveOfferListConfig writes the same key back, and
 * most readers catch every Throwable and fall back to false, null, "" or an empty collection.
 */
package app.activate;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralriren.offer.httpapi.OfferListMessage;

import com.google.gson.Gson;
import app.prefs.AppPreferences;
import app.util.AesCipher;
import app.util.Logger;
import app.util.Md5Utils;
import app.util.PackageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * offer检测
 * <p>
 * isOffer策略：有1个或多个校验条件：
 * 1.1个条件时按条件检测pass_check；
 * 2.多个条件时 若是AND关系 则每个条件必须pass（默认策略）；若是OR关系，则任一pass 则pass_check通过;
 * <p>
 * 创建OfferChecker对象后，每次执行能力方法结果都是一样的。
 * OfferChecker对象既你能访问单个offer配置也能访问批量offer配置
 */

public class OfferChecker {

    /**
     * Keyed by each item's pn. It stays null for checkers from newInstance or
     * newOfferPkgListCapabilitiesInstance, and every lookup below treats null as "no offers".
     */
    public Map<String, OfferListMessage.Item> offerConfigs;

    /**
     * Passes an empty md5, so the md5 check, when it runs, hashes the file at packagePath.
     */
    public boolean isOffer(String pkgName, int packageVc, String packagePath) {
        return isOffer(pkgName, packageVc, packagePath, "");
    }

    /**
     * 比较OfferChecker中的server条件和参数的实际值
     *
     * @param pkgName     包名 不允许空
     * @param packageVc   版本号，-1表示未设置，未设置则用packagePath解析
     * @param packagePath apk路径，当packageVc设置了有效的正值后可置为空
     * @param md5         允许为单空，若为空则用apkPath计算
     */
    public boolean isOffer(String pkgName, int packageVc, String packagePath, String md5) {
        try {
            if (offerConfigs == null) {
                return false;
            }
            if (Logger.debugEnabled) {
                Logger.debug("offer_checker", "is offer?pkgname:" + pkgName + ",path:" + packagePath);
            }
            OfferListMessage.Item configItem = offerConfigs.get(pkgName);

            if (configItem == null) {
                return false;
            }
            // A VIP item matches before any condition is counted, so a VIP package passes even
            // with no ge_vc and no md5list.
            if (configItem.isIsvip()) {
                if (Logger.debugEnabled) {
                    Logger.debug("offer_checker", "is offer?this is vip");
                }
                return true;
            }

            // Example: ge_vc=-1 with md5list ["x"] gives 1, and ge_vc=100 with an empty md5list
            // also gives 1. With exactly one condition set, the unset check returns its false
            // default, so the OR reduces to the one set check. In the AND branch both conditions
            // are set.
            int validCount = validConditionCount(configItem);
            // no condition return false
            if (validCount < 1) {
                return false;

            } else if (validCount == 1) {
                //只有1个条件时，直接比较
                //check vc or md5
                return checkVersionCode(configItem, packagePath, packageVc, false)
                        || checkMd5list(configItem, packagePath, md5, false);

            } else if ("or".equalsIgnoreCase(configItem.getExp_rel())) {
                // or,任一条件pass 则true
                // 是or关系 只要其中一项满足则返回true
                return checkVersionCode(configItem, packagePath, packageVc, false)
                        || checkMd5list(configItem, packagePath, md5, false);
            } else {
                //and,所有条件都必须pass 才返回true
                return checkVersionCode(configItem, packagePath, packageVc, true)
                        && checkMd5list(configItem, packagePath, md5, true);
            }
        } catch (Throwable e) {
            // Any Throwable yields false instead of propagating. For example, new File(null)
            // throws when an md5 must be computed and packagePath is null.
            return false;
        }
    }

    /**
     * ge_vc counts when it is zero or above, since negative means unset. md5list counts when it is
     * non-null and non-empty, giving a result of 0, 1 or 2.
     */
    private int validConditionCount(OfferListMessage.Item item) {
        int count = 0;
        if (item.getGe_vc() >= 0) {
            count++;
        }
        if (item.getMd5list() != null && !item.getMd5list().isEmpty()) {
            count++;
        }
        return count;
    }

    /**
     * tmp is the caller's md5. ifNotCheckDefaultReturn is what an absent md5list yields, so an OR
     * caller passes false (absent never satisfies) and an AND caller passes true (absent never
     * blocks).
     */
    private boolean checkMd5list(OfferListMessage.Item item, String filePath, String tmp, boolean ifNotCheckDefaultReturn) {
        List<String> md5list = item.getMd5list();
        if (md5list == null || md5list.isEmpty()) {
            return ifNotCheckDefaultReturn;
        }
        //若要用到md5符 就用传进来的
        String md5OfFile = TextUtils.isEmpty(tmp) ? Md5Utils.computeMd5(Uri.fromFile(new File(filePath))) : tmp;
        // An exact, case-sensitive String match, so the supplied or computed md5 must be written
        // exactly as the server entries are.
        boolean check = md5list.contains(md5OfFile);
        if (Logger.debugEnabled) {
            Logger.debug("offer_checker", "is offer? server md5:" + md5list + ",check md5 result:" + check);
        }
        return check;
    }

    /**
     * Example: ge_vc=100 and vc=-1, and the apk at filePath parses with versionCode 120, so 120 >=
     * 100 passes. If the apk cannot be parsed, vc stays -1 and fails even against ge_vc=0.
     */
    private boolean checkVersionCode(OfferListMessage.Item item, String filePath, int vc, boolean ifNotCheckDefaultReturn) {
        if (item.getGe_vc() < 0) {
            return ifNotCheckDefaultReturn;
        }
        //当没有传入版本号时用文件路径解析
        if (vc == -1) {
            PackageInfo packageInfo = PackageUtils.getUninstallApkPackageInfo(filePath);
            vc = packageInfo == null ? vc : packageInfo.versionCode;
        }
        if (Logger.debugEnabled) {
            Logger.debug("offer_checker", "is offer? apk versionCode:" + vc + ",server ge_vc:" + item.getGe_vc());
        }
        return vc >= item.getGe_vc();
    }

    /**
     * 获取offer 单体配置
     */
    public OfferListMessage.Item getOfferConfig(String pkgName) {
        // Returns null both when no config was installed and when the package is not configured.
        try {
            if (offerConfigs == null) {
                return null;
            }
            return offerConfigs.get(pkgName);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 获取offer 弹窗简短描述
     */
    public String getOfferDes(String pkgName) {
        try {
            if (offerConfigs == null) {
                return "";
            }

            // An unconfigured package makes get return null, and the resulting
            // NullPointerException is caught and becomes "".
            return offerConfigs.get(pkgName).getPopm();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * 获取offer详细描述信息
     */
    public String getOfferDetailDes(String pkgName) {
        try {
            if (offerConfigs == null) {
                return "";
            }

            // Same fallback as getOfferDes: no config or an unknown package yields "".
            return offerConfigs.get(pkgName).getPopexp();
        } catch (Throwable e) {
            return "";
        }
    }

    public Set<String> allConfigPkgs() {
        try {
            // Returns a copy, so callers such as OfferScanTask can removeAll from it without
            // altering the map. A null map throws here and yields an empty set.
            return new HashSet<>(offerConfigs.keySet());
        } catch (Throwable e) {
            return new HashSet<>();
        }
    }

    public boolean contains(String packageName) {
        try {
            if (offerConfigs == null) {
                return false;
            }
            return offerConfigs.containsKey(packageName);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Example: ("Game", "Bonus", true) gives "Game-Bonus". When enable is false or offerDes is
     * empty, originDes comes back unchanged.
     */
    public static String addOfferDesIfNeeded(String originDes, String offerDes, boolean enable) {
        if (enable && !TextUtils.isEmpty(offerDes)) {
            return String.format("%s-%s", originDes, offerDes);
        }
        return originDes;
    }

    /**
     * Holds no config, so isOffer and contains give false and the getters give null, "" or empty
     * results.
     */
    public static OfferChecker newInstance() {
        return new OfferChecker();
    }


    /**
     * Each call returns a fresh mutable copy, empty when the order list was never installed.
     */
    @NonNull
    public List<String> getOfferPkgsHasOrder() {
        if (offerPkgOrder == null) {
            return new ArrayList<>();
        } else {
            return new ArrayList<>(offerPkgOrder);
        }
    }


    /**
     * Follows the server list order and keeps a repeated pn twice, whereas in offerConfigs a later
     * item with the same pn replaces the earlier one.
     */
    public List<String> offerPkgOrder;

    /**
     * Each install method loads its part at most once per builder. create() then hands the loaded
     * objects to a new checker.
     */
    public static class OfferCheckerBuilder {
        public Map<String, OfferListMessage.Item> offerConfigMap;

        public List<String> offerPkgList;

        private Map<String, OfferListMessage.Item> getOfferListConfig() {
            try {
                // Reads the stored encrypted value with "" as the default. Any failure along
                // decrypt, parse or a missing list lands in the catch and yields an empty map.
                String batchConfig = AppPreferences.getStringV2("b_offer_list", "");
                Gson codec = new Gson();
                OfferListMessage configMessage = codec
                        .fromJson(AesCipher.decryptContainsVersionInfoValue(batchConfig), OfferListMessage.class);
                List<OfferListMessage.Item> items = configMessage.getList();
                Map<String, OfferListMessage.Item> configs = new HashMap<>();
                for (OfferListMessage.Item i : items) {
                    // When two items share a pn, the later one overwrites the earlier one.
                    configs.put(i.getPn(), i);
                }
                return configs;
            } catch (Throwable e) {
                if (Logger.debugEnabled) {
                    Logger.error("offer_checker", "" + e);
                }
                return new HashMap<>();
            }
        }

        /**
         * Parses the same stored value as getOfferListConfig but keeps the item order. On failure
         * it returns an immutable empty list, which getOfferPkgsHasOrder copies before handing it
         * out.
         */
        private List<String> getOfferPkgList() {
            try {
                String batchConfig = AppPreferences.getStringV2("b_offer_list", "");
                Gson codec = new Gson();
                OfferListMessage configMessage = codec
                        .fromJson(AesCipher.decryptContainsVersionInfoValue(batchConfig), OfferListMessage.class);
                List<OfferListMessage.Item> items = configMessage.getList();
                List<String> pkgs = new ArrayList<>();
                for (OfferListMessage.Item i : items) {
                    pkgs.add(i.getPn());
                }
                return pkgs;
            } catch (Throwable e) {
                return Collections.emptyList();
            }
        }

        /**
         * The null check means a second call, or a map set directly on the field, is not reloaded.
         */
        public OfferCheckerBuilder installBatchOfferConfig() {
            if (offerConfigMap == null) {
                offerConfigMap = getOfferListConfig();
            }
            return this;
        }

        public OfferCheckerBuilder installOfferPkgs() {
            if (offerPkgList == null) {
                offerPkgList = getOfferPkgList();
            }
            return this;
        }


        /**
         * Parts the builder never installed stay null on the checker, and its readers handle that.
         */
        public OfferChecker create() {
            OfferChecker tag = new OfferChecker();
            if (offerConfigMap != null) {
                tag.offerConfigs = offerConfigMap;
            }
            if (offerPkgList != null) {
                tag.offerPkgOrder = offerPkgList;
            }


            return tag;
        }


    }

    /**
     * Installs only the package map, so getOfferPkgsHasOrder on this checker returns an empty
     * list.
     */
    public static OfferChecker newAllCapabilitiesInstance() {
        return new OfferCheckerBuilder().installBatchOfferConfig()
                .create();
    }

    /**
     * Installs only the ordered names, so offerConfigs stays null: isOffer and contains return
     * false and allConfigPkgs is empty.
     */
    public static OfferChecker newOfferPkgListCapabilitiesInstance() {
        return new OfferCheckerBuilder().installOfferPkgs()
                .create();
    }


    /**
     * Returns the whole parsed message rather than a map, or null when reading, decrypting or
     * parsing throws.
     */
    public static OfferListMessage getOfferConfigs() {
        try {
            String batchConfig = AppPreferences.getStringV2("b_offer_list", "");
            Gson codec = new Gson();
            return codec
                    .fromJson(AesCipher.decryptContainsVersionInfoValue(batchConfig), OfferListMessage.class);

        } catch (Throwable e) {
            if (Logger.debugEnabled) {
                Logger.error("offer_checker", "" + e);
            }
            return null;
        }

    }

    /**
     * Writes under the same "b_offer_list" key that the readers decrypt. Failures are swallowed;
     * if one happens before the write, the previous value stays. The value is readable on return,
     * as OfferListFetcher's scans read it right after.
     */
    public static void saveOfferListConfig(OfferListMessage offerListMessage) {
        try {
            Gson codec = new Gson();
            // Serializes the complete message, which the builder readers later parse back into
            // OfferListMessage with the same Gson defaults.
            String json = codec.toJson(offerListMessage);
            if (Logger.debugEnabled) {
                Logger.debug("offer_checker", "save offer config:" + json);
            }
            AppPreferences.putString("b_offer_list", new String(
                    AesCipher.encrypt(json.getBytes("UTF-8"), "1.0.0")));
        } catch (Throwable e) {
            if (Logger.debugEnabled) {
                Logger.debug("offer_checker", "save batch offer config failed:");
            }
        }

    }

    /**
     * Private, so instances come only from the static factories and OfferCheckerBuilder.create.
     */
    private OfferChecker() {
    }
}
