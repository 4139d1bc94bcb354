/*
 * Keeps the geo data the server reports in preferences and compares the current country code,
 * taken from the stored server value with the locale code as fallback, against lists the caller
 * passes in. saveGeoInfoFromServer is the only writer; checkCountryCode and checkBlackCountryCode
 * only read. checkCountryCode records its outcome in the two public fields and returns this, so a
 * caller chains getCheckResult or getCheckedCountyCode on the same object. The two checks treat an
 * empty list in opposite ways.
 */
package app.file.util;

import android.text.TextUtils;

import app.prefs.AppPreferences;
import app.util.LocaleUtils;
import app.util.Logger;

import java.util.Map;

public class CountryCodeChecker {
    public String checkedCountryCode;
    public boolean checkResult;

    public static String getServerRequestedCountryCode() {
        // 返回从服务端获取的国家码，如果有未从服务端获取到，从本地获取的国家码
        return AppPreferences.getStringV2("x_server_requested_ct_code", LocaleUtils.getLocaleCountryCode());
    }

    /**
     * 保存从服务器获取的geo信息
     * @param info
     */
    public static void saveGeoInfoFromServer(Map<String, String> info) {
        Logger.debug("XCountryCode", "geo info:" + info);

        if (info == null) {
            return;
        }

        Logger.debug("XCountryCode", "geo getServerRequestedCountryCode():" + getServerRequestedCountryCode() + ",ct_code=" + info.get("ct_code"));

        // These fields are overwritten on every call, with null when the map lacks a key.
        AppPreferences.putStringV2("x_server_requested_ip", info.get("ip"));
        AppPreferences.putStringV2("x_server_requested_ct_name", info.get("ct_name"));
        AppPreferences.putStringV2("x_server_requested_pr_code", info.get("pr_code"));
        AppPreferences.putStringV2("x_server_requested_pr_name", info.get("pr_name"));

        AppPreferences.putStringV2("x_server_requested_city_code", info.get("city_code"));
        AppPreferences.putStringV2("x_server_requested_city_name", info.get("city_name"));
        AppPreferences.putStringV2("x_server_requested_ctt_code", info.get("ctt_code"));
        AppPreferences.putStringV2("x_server_requested_ctt_name", info.get("ctt_name"));

        final String has_init_country_code = "has_init_country_code";
        boolean hasInitCountryCode = AppPreferences.getBooleanV2(has_init_country_code, false);
        // The country code is written the first time geo data arrives, so it stops following the
        // locale fallback, and after that only when it differs. The compare is case-sensitive, so
        // a stored "IN" is replaced by an incoming "in".
        if (!hasInitCountryCode || !TextUtils.equals(getServerRequestedCountryCode(), info.get("ct_code"))) {
            AppPreferences.putStringV2("x_server_requested_ct_code", info.get("ct_code"));
            AppPreferences.putBooleanV2(has_init_country_code, Boolean.TRUE);
        }
    }

    public CountryCodeChecker checkCountryCode(String tag, String... countries) {
        Logger.debug(tag, "need check country list:" + (countries != null ? TextUtils.join(",", countries) : ""));
        Logger.debug(tag, "current country code:" + getServerRequestedCountryCode());

        // Reset first so a result from an earlier call on the same object cannot survive.
        checkedCountryCode = "";
        checkResult = false;

        // No list means no restriction: the check passes with an empty matched code.
        if (countries == null || countries.length == 0) {
            checkResult = true;
            return this;
        }

        String countryCode = getServerRequestedCountryCode();

        // The match ignores case and skips null entries. With countries {"US","in"} and current
        // code "IN", checkedCountryCode becomes "in", spelled as in the list.
        for (String country : countries) {
            if (country != null && country.equalsIgnoreCase(countryCode)) {
                checkedCountryCode = country;
                checkResult = true;
                break;
            }
        }

        return this;
    }

    public boolean checkBlackCountryCode(String tag, String... countries) {
        Logger.debug(tag, "need check black country list:" + (countries != null ? TextUtils.join(",", countries) : ""));
        Logger.debug(tag, "current country code:" + getServerRequestedCountryCode());

        // An empty list blocks nothing, the reverse of checkCountryCode.
        if (countries == null || countries.length == 0) {
            return false;
        }
        boolean blackCt = false;
        String countryCode = getServerRequestedCountryCode();
        for (String country : countries) {
            if (country != null && country.equalsIgnoreCase(countryCode)) {
                blackCt = true;
                break;
            }
        }
        return blackCt;
    }

    public boolean getCheckResult() {
        return checkResult;
    }

    public String getCheckedCountyCode() {
        return checkedCountryCode;
    }
}
