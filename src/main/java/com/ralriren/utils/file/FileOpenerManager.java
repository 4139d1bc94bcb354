/*
 * Picks which installed third-party app should open a file. Per-package rules are read from an
 * encrypted JSON preference, sorted with ConfigComparator and cached in the singleton; if that
 * yields nothing, one built-in rule with a fixed extension list is used. On the first choosePlayer
 * call the rules are filtered by country black- and whitelists and that result is cached too. Each
 * call then walks it in order, checks extension, installation and whether the intent resolves, and
 * pins the intent to the first package that passes.
 */
package com.ralriren.utils.file;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.file.util.ConfigComparator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.prefs.AppPreferences;
import app.util.AesCipher;
import app.util.Logger;
import app.util.PackageUtils;
import app.file.util.FileUtils;
import app.file.util.CountryCodeChecker;
import app.file.util.ThirdOpenConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FileOpenerManager {

    /**
     * Created lazily by getInstance with no locking.
     */
    public static FileOpenerManager instance;

    /**
     * configs holds every loaded rule, filteredConfigs those that passed the country checks; both
     * stay null until first needed and are not rebuilt afterwards.
     */
    public List<ThirdOpenConfig> configs, filteredConfigs;
    public final String actionFromKey = "action_from";
    private FileOpenerManager() {
    }


    /**
     * Returns the decrypted, sorted rule list; any failure in reading, decrypting or parsing gives
     * an empty list, while JSON that parses to null is returned as null.
     */
    private List<ThirdOpenConfig> getAllConfig() {
        try {
            String thirdConfigJson = AppPreferences.getString("thrid_open_config_from_server", "");
            String thridConfigJsonStr = AesCipher.decryptContainsVersionInfoValue(thirdConfigJson);
            Gson gson = new Gson();
            List<ThirdOpenConfig> allConfigList = gson.fromJson(thridConfigJsonStr, new TypeToken<List<ThirdOpenConfig>>() {
            }.getType());
            if (allConfigList != null) {//防止json解析时null为空
                Collections.sort(allConfigList, ConfigComparator.INSTANCE);// 从高到低
            }
            return allConfigList;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Fills configs on the first call only. If it is still empty, a single default rule with one
     * blacklisted country code and the extensions from getDefaultType is appended to configs
     * itself, so the fallback is added at most once.
     */
    private List<ThirdOpenConfig> getConfig() {
        if (configs == null) {
            configs = new ArrayList<>();
            List<ThirdOpenConfig> allConfigList = getAllConfig();
            if (allConfigList != null && allConfigList.size() > 0) {
                configs.addAll(allConfigList);
            }
        }

        if (configs.size() == 0) {
            ThirdOpenConfig configPhoenix = new ThirdOpenConfig();
            List<String> bw = new ArrayList<>();
            configPhoenix.setPn("com.transsion.phoenix");
            configPhoenix.setPriority(1);
            configPhoenix.setVersion(2000);
            configPhoenix.setCt_w(new ArrayList<>());
            bw.add("in");
            configPhoenix.setCt_b(bw);
            configPhoenix.setType(getDefaultType());
            configs.add(configPhoenix);
        }

        return configs;
    }

    /**
     * Type list of the default rule, written with a leading dot; choosePlayer tests it with
     * contains against FileUtils.getExtension of the path.
     */
    private List<String> getDefaultType() {
        return new ArrayList<String>() {{
            add(".mp3");
            add(".m4a");
            add(".aac");
            add(".wav");
            add(".ogg");
            add(".mid");
            add(".mpga");
            add(".ape");
            add(".amr");
            add(".flac");//音频格式
            add(".doc");
            add(".docx");
            add(".aac");
            add(".ppt");
            add(".pptx");
            add(".xls");
            add(".xlsx");
            add(".txt");
            add(".pdf");
            add(".epub");
            add(".chm");
            add(".url");
            add(".ini");
            add(".log");
            add(".bat");
            add(".php");
            add(".js");//文档格式
            add(".lrc");
            add(".rar");
            add(".gz");
            add(".tar");
            add(".zip");
            add(".lrc");
        }};
    }

    public static FileOpenerManager getInstance() {
        if (instance == null) {
            instance = new FileOpenerManager();
        }
        return instance;
    }


    /**
     * Returns the chosen package name, or null when no rule fits. On success the intent stays
     * pinned to that package and carries action_from set to "MusiX"; any package set while trying
     * a candidate that failed is cleared again.
     */
    public String choosePlayer(Intent intent, Context context, String filePath) {
        // getConfig assigns configs, so rules are loaded only on the very first call.
        if (configs == null) getConfig();
        CountryCodeChecker countryCodeChecker = new CountryCodeChecker();
        String pn = null;
        // Country filtering is done once; later calls reuse the cached list even if the checks
        // would now give a different result.
        if (configs != null && filteredConfigs == null) {
            filteredConfigs = new ArrayList<>();
            for (ThirdOpenConfig config : configs) {
                // A rule is kept only when its blacklist check does not match and its whitelist
                // check passes.
                if (!countryCodeChecker.checkBlackCountryCode("FileOpenerManager", config.getCt_b().toArray(new String[0]))) {
                    if (countryCodeChecker.checkCountryCode("FileOpenerManager", config.getCt_w().toArray(new String[0])).getCheckResult()) {
                        filteredConfigs.add(config);
                    }
                }
            }
        }
        String type = FileUtils.getExtension(filePath);
        // The first rule passing all checks wins, so the sort order from getAllConfig sets
        // preference. For example, with rule A whose type list lacks the file's extension and rule
        // B with an empty type list that is installed and resolves, A is skipped and B's package
        // is returned.
        for (ThirdOpenConfig config : filteredConfigs) {
            Logger.d("FileOpenerManager", "config " + config.toString());
            if (TextUtils.isEmpty(config.getPn())) {
                continue;
            }
            // A null or empty type list means the rule accepts any extension.
            if (config.getType() != null && config.getType().size() > 0 && !config.getType().contains(type)) {//检查格式
                continue;
            }
            if (PackageUtils.isInstalled(config.getPn(), config.getVersion())) {//检查包名
                pn = config.getPn();
                intent.setPackage(config.getPn());
                // Being installed is not enough: the package must also have an activity for this
                // intent, otherwise the pin is undone and the next rule is tried.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    break;
                } else {
                    intent.setPackage(null);
                    pn = null;
                }
            }
        }
        if (!TextUtils.isEmpty(pn)) {
            Logger.d("AudioFileThirdOpener", pn);
            intent.putExtra(getInstance().actionFromKey, "MusiX");
            HashMap<String, String> remoteUrlParam = new HashMap<>();
            remoteUrlParam.put("pkg", pn);
        } else {
            Logger.d("FileOpenerManager", "open by other");
        }
        return pn;
    }
}
