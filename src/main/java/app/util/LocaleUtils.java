/*
 * Reads country and language codes from the default Locale and the telephony service, and reads
 * the stored language preference.
 */
package app.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.prefs.AppPreferences;

import java.util.Locale;

/** @noinspection unused*/
public class LocaleUtils {

    /**
     * Prefers the SIM country, then the network country, then the default Locale country. Any
     * Throwable, such as AppContext not being initialized, falls back to the Locale value.
     */
    public static String getCountryCode() {
        String defaultCountry = Locale.getDefault().getCountry();
        try {
            TelephonyManager telephonyManager = (TelephonyManager) AppContext.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            if (Logger.debugEnabled) {
                Logger.debug("TAG", "getCountryCode telephonyManager=" + telephonyManager + ",country=" + defaultCountry);
            }
            if (telephonyManager != null) {
                if (Logger.debugEnabled) {
                    Logger.debug("TAG", "getCountryCode getNetworkCountryIso=" + telephonyManager.getNetworkCountryIso() + ",getSimCountryIso=" + telephonyManager.getSimCountryIso());
                }
                if (!TextUtils.isEmpty(telephonyManager.getSimCountryIso())) {//sim > network
                    defaultCountry = telephonyManager.getSimCountryIso();
                } else if (!TextUtils.isEmpty(telephonyManager.getNetworkCountryIso())) {
                    defaultCountry = telephonyManager.getNetworkCountryIso();
                }

            }
        } catch (Throwable e) {
        }
        return defaultCountry;
    }

    public static String getLocaleCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public static String getLocaleLanguage(){
        Locale locale =  Locale.getDefault();
        if(TextUtils.isEmpty(locale.getCountry())){
            return locale.getLanguage();
        }
        // Gives "en-US" for English with a country, or just "en" when the Locale has none.
        return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
    }

    public static boolean isIn() {
        String lan = getLocaleLanguage();
        // Matches only when a country is present, because the prefix needs the hyphen: "in-XX" is
        // true, plain "in" is false.
        return (lan != null) && (lan.toLowerCase().startsWith("in-"));
    }

    public static String getSavedLanguage() {
        // The default passed here is an empty string, returned when nothing is stored under
        // "my_language".
        return AppPreferences.getString("my_language", "");
    }
}
