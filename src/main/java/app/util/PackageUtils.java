/*
 * Wraps PackageManager lookups for this app and for others, parses APK files that are not
 * installed, loads their icons, and opens other apps. Most methods catch every Throwable and
 * return a fallback such as null, -1, 0, "", "unknown" or false instead of throwing, so callers
 * must check for these. Icons for an archive come first from the archive's own resources, which
 * are built through reflection over AssetManager, and then from PackageManager. Many methods reach
 * the package manager through AppContext rather than through a passed Context.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class PackageUtils {
    /**
     * The unescaped dots match any character and find() searches anywhere in the string. So any
     * path with a slash, followed later by one character and then "xab" in any case, matches, for
     * example "/sdcard/Game.XAB/".
     */
    public static final Pattern APP_BUNDLE_DIR_PATTERN = Pattern.compile(".*/.*.xab.*", Pattern.CASE_INSENSITIVE);

    /**
     * Needs a positive icon resource id in the parsed info. Returns null on any failure so the
     * caller can fall back.
     */
    private static Drawable loadIconFromApkResources(PackageInfo packageInfo, String packagePath) {
        Drawable icon = null;
        try {
            if (packageInfo != null && packageInfo.applicationInfo != null && packageInfo.applicationInfo.icon > 0) {
                Resources res = getApkResources(packagePath);
                if (res != null) {
                    icon = res.getDrawable(packageInfo.applicationInfo.icon);
                }
            }
        } catch (Throwable th) {
        }
        return icon;
    }

    private static Drawable loadIconFromPackageManager(PackageInfo packageInfo) {
        Drawable icon = null;
        try {
            if (packageInfo != null) {
                // Relies on sourceDir pointing at the archive, which getUninstallApkPackageInfo
                // sets.
                icon = packageInfo.applicationInfo.loadIcon(AppContext.getInstance().getPackageManager());
            }
        } catch (Throwable th) {
        }
        return icon;
    }

    private static Resources getApkResources(String apkPath) {
        Resources resources = null;
        try {
            // Creates an AssetManager through its no-argument constructor and adds the archive
            // through addAssetPath, both by reflection because they are not public API. The
            // Resources built from it use this app's display metrics and configuration, so
            // qualifiers resolve as they do on the current device.
            Class<?> assetManagerClazz = Class.forName("android.content.res.AssetManager");
            Object assetMag = assetManagerClazz.newInstance();
            assetManagerClazz.getDeclaredMethod("addAssetPath", String.class).invoke(assetMag, apkPath);
            Resources mResources = AppContext.getInstance().getResources();
            resources = Resources.class
                    .getConstructor(assetMag.getClass(),
                            mResources.getDisplayMetrics().getClass(),
                            mResources.getConfiguration().getClass())
                    .newInstance(assetMag,
                            mResources.getDisplayMetrics(),
                            mResources.getConfiguration());
        } catch (Throwable th) {
        }
        return resources;
    }

    /**
     * Treats str as a folder and returns the info of the first child file that parses as an APK,
     * or null if none does. listFiles order is not defined, so with several APKs the one picked is
     * not fixed.
     */
    public static PackageInfo getAppBundleBaseApkPackageInfo(String str) {
        String[] childs = getChildrenOfParentDir(str);
        if (childs != null && childs.length != 0) {
            for (String apkPath : childs) {
                PackageInfo packageInfo = getUninstallApkPackageInfo(apkPath);
                if (packageInfo != null) {
                    return packageInfo;
                }
            }
        }
        return null;
    }

    /**
     * Returns null rather than an empty array when the path is not a readable folder or has no
     * entries.
     */
    private static String[] getChildrenOfParentDir(String str) {
        File[] files = new File(str).listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        return paths;
    }

    /**
     * Synchronized so only one listing runs at a time, including the slower shell fallback. Never
     * returns null: if the fallback fails, it returns the packages gathered so far.
     */
    public static synchronized List<PackageInfo> getInstalledPackages(int packageFlag, PackageManager mPm) {
        if (Logger.debugEnabled) {
            Logger.debug("GET_INSTALLED", "get installed packages system version:" + Build.VERSION.SDK_INT);
        }
        try {
            return mPm.getInstalledPackages(packageFlag);
        } catch (Throwable th) {
            // fall back to the package manager shell command
            List<PackageInfo> appList = new ArrayList<>();
            BufferedReader bufferedReader = null;
            try {
                // Each package the shell command lists is looked up again with the same flags to
                // get its full PackageInfo.
                Process exec = Runtime.getRuntime().exec("pm list packages");
                bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // Lines read as "package:name", so the text after the first ':' is the package
                    // name. A failing lookup skips that package and reading goes on.
                    try {
                        appList.add(mPm.getPackageInfo(readLine.substring(readLine.indexOf(':') + 1), packageFlag));
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
                // Waits for the process only after its output has been read to the end.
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
            return appList;
        }
    }

    /**
     * -1 marks a failure, for example an unknown package name.
     */
    private static int getVersionCode(PackageManager packageManager, String str) {
        try {
            return packageManager.getPackageInfo(str, 0).versionCode;
        } catch (Throwable th) {
            if (Logger.debugEnabled) {
                Logger.error("app_util", "get versionCode failure");
            }
            return -1;
        }
    }

    /**
     * 获取VersionCode
     *
     * @return int 返回int型的VersionCode
     */
    public static int getMyIntVersionCode(Context paramContext) {
        int i = -1;
        try {
            i = getVersionCode(paramContext.getPackageManager(), paramContext.getPackageName());

        } catch (Exception e) {
            if (Logger.debugEnabled) {
                Logger.error("app_util", "get my version Code failure");
            }
        }
        return i;
    }

    /**
     * 获取versioncode
     */
    public static String getMyVersionCode(Context context) {
        // Example: 123 gives "123"; a failure gives "" rather than "-1".
        int version = getMyIntVersionCode(context);
        if (version == -1) {
            return "";
        } else {
            return "" + version;
        }

    }

    public static long getMyVersionInstallTime() {
        try {
            // firstInstallTime is in milliseconds since the epoch; 0 means the lookup failed.
            return AppContext.getInstance().getPackageManager().getPackageInfo(AppContext.getInstance().getPackageName(), 0).firstInstallTime;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return 0;
    }

    public static long getMyVersionLastUpdateTime() {
        try {
            return AppContext.getInstance().getPackageManager().getPackageInfo(AppContext.getInstance().getPackageName(), 0).lastUpdateTime;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return 0;
    }

    public static String getMyVersionName() {
        try {
            // Returns "unknown" on failure, unlike getVersionName, which returns "".
            return AppContext.getInstance().getPackageManager().getPackageInfo(AppContext.getInstance().getPackageName(), 0).versionName;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return "unknown";
    }


    /**
     * Null when the package is not installed or the lookup fails.
     */
    public static PackageInfo getPackageInfo(PackageManager packageManager, String str) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(str, 0);
        } catch (Throwable th) {
            if (Logger.debugEnabled) {
                Logger.error("app_util", "getPackageInfo failure");
            }
        }
        return packageInfo;
    }

    /**
     * Builds another package's external data folder as a sibling of this app's own folder.
     * Example: with an external cache of "/storage/emulated/0/Android/data/com.me/cache" and an
     * own name of "com.me", cutting before the name and appending "com.other" gives
     * "/storage/emulated/0/Android/data/com.other".
     */
    public static File getPkgExternalCacheDir(String str) {
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/";
        try {
            if (AppContext.getInstance().getExternalCacheDir() != null) {
                absolutePath = AppContext.getInstance().getExternalCacheDir().getAbsolutePath();
            }
            // When the external cache dir is null, the default path lacks the package name, so
            // indexOf gives -1 and substring throws. The catch then returns the default path plus
            // str.
            absolutePath = absolutePath.substring(0, absolutePath.indexOf(AppContext.getInstance().getPackageName())) + str;
            if (Logger.debugEnabled) {
                Logger.debug("appHasActivated", "getPkgExternalCacheDir pathActivate=" + absolutePath);
            }
            return new File(absolutePath);
        } catch (Throwable th) {
            if (Logger.debugEnabled) {
                Logger.debug("appHasActivated", "getPkgExternalCacheDir e=" + th);
            }
            return new File(absolutePath + str);
        }
    }

    public static PackageInfo getUninstallApkPackageInfo(String str) {
        return getUninstallApkPackageInfo(str, 0);
    }

    /**
     * i is passed as the PackageManager flags. Returns null when the file is not a parseable APK
     * or parsing throws.
     */
    public static PackageInfo getUninstallApkPackageInfo(String str, int i) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = AppContext.getInstance().getPackageManager().getPackageArchiveInfo(str, i);
            if (packageInfo != null) {
                // Pointing both source paths at the file lets ApplicationInfo load labels and
                // icons from the archive, since the package is not installed.
                packageInfo.applicationInfo.sourceDir = str;
                packageInfo.applicationInfo.publicSourceDir = str;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * 获取app版本名
     */
    public static String getVersionName(Context context) {
        String result = "";
        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable th) {
            if (Logger.debugEnabled) {
                Logger.error("app_util", "get versionCode failure");
            }
        }
        return result;
    }

    public static boolean isAppBundleDir(String dir) {
        return APP_BUNDLE_DIR_PATTERN.matcher(dir).find();
    }

    /**
     * Any lookup failure, including an unknown package, counts as not installed.
     */
    public static boolean isInstalled(Context context, String str) {
        boolean isInstalled = false;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        PackageInfo localPackageInfo = null;
        try {
            localPackageInfo = context.getPackageManager().getPackageInfo(str, 0);
        } catch (Throwable th) {
        }
        if (localPackageInfo != null) {
            isInstalled = true;
        }
        return isInstalled;
    }

    public static boolean isInstalled(String str, long j) {
        boolean isInstalled = false;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            // True only when the package is installed with a versionCode of at least j. Example:
            // installed at 120 with j of 100 gives true; j of 150 gives false; not installed gives
            // false.
            if (AppContext.getInstance().getPackageManager().getPackageInfo(str, 0).versionCode >= j) {
                isInstalled = true;
            }
        } catch (Throwable th) {
        }
        return isInstalled;
    }

    public static Bitmap loadApkIcon(String str) {
        // Requests a square icon, 40dp on each side, converted to pixels.
        int dip2px = DisplayUtils.dip2px(AppContext.getInstance(), 40.0f);
        return loadApkIcon(str, dip2px, dip2px);
    }

    public static Bitmap loadApkIcon(String packagePath, int width, int height) {
        Bitmap bitmap = null;
        try {
            // getUninstallApkPackageInfo sets sourceDir to the archive. The archive's own
            // resources are tried first, then the package manager.
            PackageInfo localPackageInfo = getUninstallApkPackageInfo(packagePath, 0);
            Drawable drawable = loadIconFromApkResources(localPackageInfo, packagePath);
            if (drawable == null) {
                drawable = loadIconFromPackageManager(localPackageInfo);
            }
            // bitmap stays null when neither source yields a drawable or when anything throws.
            if (drawable != null) {
                bitmap = BitmapUtils.drawableToBitmap(drawable, width, height);
            }
        } catch (Throwable th) {
        }
        return bitmap;
    }

    public static void openOtherApp(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // Null when the package is missing or has no launcher activity; the method then
            // returns without starting anything.
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            if (Logger.debugEnabled) {
                Logger.debug("appHasActivated", "openOtherApp intent=" + intent + " ,resolveActivity=" + (intent != null ? intent.resolveActivity(pm) : "null"));
            }
            if (intent == null)
                return;
            // setFlags replaces any flags already on the launch intent. NEW_TASK lets a
            // non-Activity context start the activity, and the new task is kept out of recents.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            if (intent.resolveActivity(pm) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            if (Logger.debugEnabled) {
                Logger.debug("appHasActivated", "openOtherApp e=" + e);
            }
        }
    }

    /**
     * Works like getUninstallApkPackageInfo but leaves the source paths unset and ignores failures
     * silently.
     */
    public static PackageInfo parserApkFileInternal(String str, int packageFlags) {
        PackageManager pm = AppContext.getInstance().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageArchiveInfo(str, packageFlags);
        } catch (Throwable th) {
        }
        return packageInfo;
    }
}
