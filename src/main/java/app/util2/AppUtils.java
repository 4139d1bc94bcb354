/*
 * Wraps PackageManager lookups and launch or uninstall intents for the running app and for other
 * packages named by package name. Each lookup catches its own failure and returns a fixed fallback
 * instead of throwing: null, -1, 0, an empty string, "unknown" or, in isSystemApp, true, so
 * callers must test for these values. Version-code helpers all route through the private
 * getVersionCode, and getMyVersionCode turns its -1 into an empty string. The static methods keep
 * no shared state; only getInstalledPackages is synchronized, on the class.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import app.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {
    /**
     * Returns the split APK paths of pkg from API 21 on, and this array may itself be null. Older
     * releases, a missing ApplicationInfo and any lookup failure all give null.
     */
    public static String[] getAppConfigPaths(Context context, String pkg) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
            if (!(packageInfo == null || packageInfo.applicationInfo == null)) {
                if (Build.VERSION.SDK_INT >= 21) {
                    return packageInfo.applicationInfo.splitSourceDirs;
                }
            }
            return null;
        } catch (Throwable th) {
            if (Logger.debugEnabled) {
                Logger.error("app_util", "get app config paths failure");
            }
            return null;
        }
    }

    /**
     * Null input gives null, and a null applicationInfo throws inside the try and also ends in
     * null. Meta-data is only filled if the PackageInfo was fetched with GET_META_DATA.
     */
    public static Bundle getAppMetaDataByPkgInfo(PackageInfo packageInfo) {
        if (packageInfo != null) {
            try {
                return packageInfo.applicationInfo.metaData;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getAppPath(Context context, String pkg) {
        // Starts from an empty string so an unknown package or a failed lookup returns "" rather
        // than null.
        String sourceDir = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
            if (packageInfo != null) {
                sourceDir = packageInfo.applicationInfo.sourceDir;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sourceDir;
    }

    /**
     * Asks PackageManager for the list first; if that throws, rebuilds the list from the output of
     * the pm shell command.
     */
    public static synchronized List<PackageInfo> getInstalledPackages(int flags, PackageManager packageManager) {
        if (Logger.debugEnabled) {
            Logger.debug("GET_INSTALLED", "get installed packages system version:" + Build.VERSION.SDK_INT);
        }
        try {
            return packageManager.getInstalledPackages(flags);
        } catch (Throwable th) {
            // Fall back to listing packages through the "pm" shell command
            List<PackageInfo> list = new ArrayList<>();
            BufferedReader bufferedReader = null;
            try {
                Process exec = Runtime.getRuntime().exec("pm list packages");
                bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // Each output line looks like "package:com.example.app", so cutting after the
                    // first colon leaves the name. A line without a colon is used whole, since
                    // indexOf gives -1 and -1 + 1 is 0. A failed lookup ends the loop through the
                    // outer catch, so the list keeps only the packages read before it.
                    list.add(packageManager.getPackageInfo(readLine.substring(readLine.indexOf(':') + 1), flags));
                }
                // Waits only after the output is fully read, so the process is not left blocked on
                // an undrained pipe.
                exec.waitFor();
            } catch (Throwable th2) {
                th2.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The fallback path returns a possibly partial or empty list, never null.
            return list;
        }
    }

    /**
     * -1 marks failure here and in the private getVersionCode it calls; getMyVersionCode relies on
     * that value.
     */
    public static int getMyIntVersionCode(Context context){
        try {
            return getVersionCode(context.getPackageManager(), context.getPackageName());
        } catch (Exception e) {
            if (Logger.debugEnabled) {
                Logger.error("app_util", "get my version Code failure");
            }
            return -1;
        }
    }

    @SuppressWarnings("deprecation")
    public static String getMySignature(Context context) {
        try {
            //通过包管理器获得指定包名包含签名的包信息
            PackageManager packageManager = context.getPackageManager();
            // From Android P on, signers come from signingInfo and need GET_SIGNING_CERTIFICATES,
            // while older releases read the deprecated signatures array, so this flag and the read
            // below must switch on the same check.
            int code =  Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), code);
            Signature signature = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.signingInfo.getApkContentsSigners()[0] : packageInfo.signatures[0];
            if (Logger.debugEnabled)
                Logger.error("getApkSignature_my", context.getPackageName() + "--code=" + signature.hashCode());
            // Only the first signer is used, and the result is its Signature.hashCode as a decimal
            // string; any failure, including an empty signer array, gives "".
            return String.valueOf(signature.hashCode());
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getMyVersionCode(Context context) {
        int versionCode = getMyIntVersionCode(context);
        // Converts a version code such as 57 to "57" and the -1 failure value to an empty string.
        if (versionCode != -1) {
            return "" + versionCode;
        }
        return "";
    }

    /**
     * Install time in milliseconds since the epoch as PackageInfo reports it, or 0 on failure;
     * getMyVersionLastUpdateTime follows the same pattern for the last update time.
     */
    public static long getMyVersionInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static long getMyVersionLastUpdateTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Falls back to "unknown", while getVersionName below returns "" for the same failure.
     */
    public static String getMyVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            e.printStackTrace();
            return "unknown";
        }
    }

    /**
     * Flags 0 means no extra sections such as signatures or meta-data are filled in; null signals
     * a missing package or a failed lookup.
     */
    public static PackageInfo getPackageInfo(PackageManager packageManager, String packageName) {
        try {
            return packageManager.getPackageInfo(packageName, 0);
        } catch (Throwable th) {
            if (Logger.debugEnabled) {
                Logger.error("app_util", "getPackageInfo failure");
            }
            return null;
        }
    }

    /**
     * Builds another package's external cache directory by replacing this app's package name in
     * its own external cache path.
     */
    public static File getPkgExternalCacheDir(Context context, String pkg) {
        String ext = Environment.getExternalStorageDirectory().getAbsolutePath();
        String pathActivate = ext + "/Android/data/";
        try {
            if (context.getExternalCacheDir() != null) {
                pathActivate = context.getExternalCacheDir().getAbsolutePath();
            }
            String pathSuffix = context.getPackageName();
            // Example: own path "/storage/emulated/0/Android/data/com.example.self/cache" with own
            // name "com.example.self" keeps "/storage/emulated/0/Android/data/", and pkg
            // "com.example.other" makes ".../Android/data/com.example.other". If the name is not
            // in the path, indexOf gives -1, substring throws and the catch runs.
            String pathPrefix = pathActivate.substring(0, pathActivate.indexOf(pathSuffix));
            pathActivate = pathPrefix + pkg;
            if (Logger.debugEnabled) {
                Logger.debug("appHasActivated", "getPkgExternalCacheDir pathActivate=" + pathActivate);
            }
            return new File(pathActivate);
        } catch (Throwable e) {
            if (Logger.debugEnabled) {
                Logger.debug("appHasActivated", "getPkgExternalCacheDir e=" + e);
            }
            // Appends pkg to whatever pathActivate held when the exception was thrown, either the
            // "/Android/data/" default or this app's cache path.
            return new File(pathActivate + pkg);
        }
    }

    /**
     * Reads the int versionCode field; -1 means the package could not be looked up.
     */
    private static int getVersionCode(PackageManager packageManager, String packageName) {
        try {
            return packageManager.getPackageInfo(packageName, 0).versionCode;
        } catch (Throwable th) {
            if (Logger.debugEnabled) {
                Logger.error("app_util", "get versionCode failure");
            }
            return -1;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            // Logs without checking Logger.debugEnabled, unlike the other helpers.
            Logger.error("app_util", "get versionCode failure");
            return "";
        }
    }

    /**
     * Empty or null names short-circuit to false, and a missing package throws
     * NameNotFoundException, which the catch also turns into false.
     */
    public static boolean isInstalled(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(pkgName, 0) != null;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * True only when the package is present with versionCode at least i: installed 120 with i 100
     * gives true, installed 99 gives false, and an absent package gives false.
     */
    public static boolean isInstalled(Context context, String str, int i) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            int versionCode = context.getPackageManager().getPackageInfo(str, 0).versionCode;
            if (versionCode >= i) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Any failure and a null ApplicationInfo both count as a system app, so an unknown package
     * name reports true.
     */
    public static boolean isSystemApp(Context context, String pkg) {
        try {
            ApplicationInfo info = context.getPackageManager().getPackageInfo(pkg, 0).applicationInfo;
            if (info == null) {
                return true;
            }
            // FLAG_SYSTEM is a single bit, so a non-zero AND means the package is marked as part
            // of the system image.
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
        } catch (Throwable th) {
            if (Logger.debugEnabled) {
                Logger.error("app_util", "get versionCode failure");
            }
            return true;
        }
    }

    /**
     * Fetches the package's launch intent and starts it only when it resolves to an activity. A
     * package without a launcher, or a thrown exception, returns without starting anything.
     */
    public static void openOtherApp(Context context, String pkg) {
        try {
            PackageManager m = context.getPackageManager();
            Intent intent = m.getLaunchIntentForPackage(pkg);
            if (Logger.debugEnabled) {
                Logger.debug("appHasActivated", "openOtherApp intent=" + intent + " ,resolveActivity=" + (intent != null ? intent.resolveActivity(m) : "null"));
            }
            if (intent != null) {
                intent.setFlags(276824064);
                if (intent.resolveActivity(m) != null) {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            if (Logger.debugEnabled) {
                Logger.debug("appHasActivated", "openOtherApp e=" + e);
            }
        }
    }

    /**
     * An empty pkg, a package without a launch intent and a failing start all end silently; unlike
     * openOtherApp, no flags are set on the intent.
     */
    public static void startApplication(Context mContext, String pkg) {
        if (!TextUtils.isEmpty(pkg))
            try {
                Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(pkg);
                if (intent != null) {
                    mContext.startActivity(intent);
                }
            } catch (Exception ignored) {
            }
    }

    public static void uninstallAPK(Context context, String packageName) {
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        // Needed to start an activity from a non-Activity context. Nothing here catches a failure,
        // so it reaches the caller.
        uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(uninstallIntent);
    }

    /**
     * Same -1 convention as getMyIntVersionCode, but for any package name.
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return getVersionCode(context.getPackageManager(), packageName);
        } catch (Exception e) {
            if (Logger.debugEnabled) {
                Logger.error("app_util", "get my version Code failure");
            }
            return -1;
        }
    }
}
