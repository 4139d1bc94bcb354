/*
 * Checks whether a package named by the Base64-decoded value of a string resource is installed;
 * the account-name lookup always returns an empty string.
 */
package app.util;

import android.content.Context;

import app.res.ids.StringResources;

public class GooglePlayUtils {
    public static boolean isInstallGooglePlay(Context context) {
        return PackageUtils.isInstalled(context, Base64Utils.decode(context.getString(StringResources.g_url)));
    }

    public static String getGoogleAccountName(Context context) {
        return "";
    }
}
