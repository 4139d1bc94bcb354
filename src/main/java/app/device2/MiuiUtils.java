/*
 * Works out once whether the device exposes the ro.miui.* system properties and what major version
 * they report. It caches both answers in AppPreferences, and isMIUI, isMIUIV9 and isMIUIV10 read
 * that cache. initMIUIConf must therefore run first, or those readers get the defaults false and
 * 0. Detection reads properties through SystemPropUtils and falls back to Build manufacturer,
 * model and incremental version if that throws. Also opens Wi‑Fi settings and a vendor permission
 * editor screen.
 */
package app.device2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import app.prefs.AppPreferences;
import app.util.Logger;
import app.util.AppContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

public class MiuiUtils {
    /**
     * Runs getprop in a separate process and returns its first output line. It returns null when
     * the process cannot start, the read fails, or the output is empty.
     */
    public static String getMiuiVersion() {
        String line = null;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    public static void gotoWifiAssistant(Context context) {
        try {
            // Android N and later try the IP settings screen first. If starting it throws, the
            // catch falls back to plain Wi‑Fi settings, and a second failure is ignored.
            String cmd = AppContext.isOverAndroidN() ? "android.settings.WIFI_IP_SETTINGS" : "android.settings.WIFI_SETTINGS";
            Intent intent = new Intent(cmd);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                context.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
            }catch (Exception e2){

            }
        }
    }

    public static void initMIUIConf(){
        if (Logger.debugEnabled) {
            Logger.debug("MiuiUtils", "initMIUIConf:" + Build.VERSION.INCREMENTAL+",model:"+android.os.Build.MODEL);
        }
        // Both keys present means detection already ran and stored its result, so the call returns
        // early. Needing both keys means a cache with only the boolean written is recomputed.
        if (AppPreferences.contains("new_system_is_miui") && AppPreferences.contains("new_miui_version_for_tips")) {
            return ;
        }

        int version = 0;
        boolean isMIui = false;
        try{
            String versionCode = SystemPropUtils.getProp("ro.miui.ui.version.code");
            String versionName = SystemPropUtils.getProp("ro.miui.ui.version.name");
            String internalStorage = SystemPropUtils.getProp("ro.miui.internal.storage");
            // Any single non-empty property is enough to count as a match.
            isMIui = !TextUtils.isEmpty(versionCode) || !TextUtils.isEmpty(versionName) || !TextUtils.isEmpty(internalStorage);
            if (Logger.debugEnabled) {
                Logger.debug("MiuiUtils", "versonCode:" + versionCode + ",versionName:" + versionName + ",internalStorage=" + internalStorage);
            }
            // Only the version name feeds the number, e.g. "V11" gives 11.
            version = intFromString(versionName);
        }catch (Exception e){
            if (Logger.debugEnabled) {
                Logger.debug("MiuiUtils", "e:" + e);
            }
            String getVendor = Build.MANUFACTURER;
            isMIui = TextUtils.equals(getVendor.toLowerCase(), "xiaomi") || TextUtils.equals(getVendor.toLowerCase(), "redmi");
            if(isMIui){
                String model = android.os.Build.MODEL;
                // Models with mi, whitespace, a and digits anywhere in the name, case-insensitive,
                // are excluded even after the manufacturer matched one of the two vendor names.
                Pattern pattern = Pattern.compile(".*mi\\s+a\\d+",Pattern.CASE_INSENSITIVE);
                if(pattern.matcher(model).find()){
                    isMIui = false;
                }else{
                    isMIui = true;
                }
            }
            String inc = android.os.Build.VERSION.INCREMENTAL;
            if(isMIui){
                try {
                    version = Integer.parseInt(inc.substring(inc.indexOf('V') + 1, inc.indexOf('.')));
                }catch (NumberFormatException ne){
                    ne.printStackTrace();
                }
            }
        }
        AppPreferences.putBoolean("new_system_is_miui",isMIui);
        if (Logger.debugEnabled) {
            Logger.debug("MiuiUtils", "version:" + version + ",isMIui:" + isMIui);
        }
        AppPreferences.putInt("new_miui_version_for_tips",version);
    }
    /**
     * Keeps only the ASCII digits 0-9, in order, and parses them, so "V11" yields 11. Null, blank
     * or digit-free input ends in a caught exception and returns 0.
     */
    private static int intFromString(String str){
        int version = 0;
        String version_str ="";
        try {
            String trim_version_str = str.trim();
            if (!"".equals(trim_version_str)) {
                for (int i = 0; i < trim_version_str.length(); i++) {
                    if (trim_version_str.charAt(i) >= 0x30 && trim_version_str.charAt(i) <= 0x39) {
                        version_str += trim_version_str.charAt(i);
                    }
                }
            }
            version = Integer.parseInt(version_str);
        }catch (Throwable e){

        }
        return version;
    }
    public static boolean isMIUI() {
        return AppPreferences.getBoolean("new_system_is_miui",false);
    }
    /**
     * Reads the cached major version. A device caching 10 satisfies both this and isMIUIV10.
     */
    public static boolean isMIUIV9(){
        return AppPreferences.getInt("new_miui_version_for_tips",0) >= 9;
    }

    public static boolean isMIUIV10(){
        return AppPreferences.getInt("new_miui_version_for_tips",0) >= 10;
    }
    
    public static void miuiPermission(Context context){ 
	    try {
            // Asks the permission editor action to open this app's page, passing the package name
            // as extra_pkgname. If no activity handles it, the exception is swallowed and nothing
            // happens.
            Intent permissão = new Intent("miui.intent.action.APP_PERM_EDITOR"); //miui permissions specific to xiaomi
            permissão.addCategory(Intent.CATEGORY_DEFAULT);
            permissão.putExtra("extra_pkgname", context.getPackageName());
            context.startActivity(permissão);
        }catch (Exception e){

        }
    }
}
