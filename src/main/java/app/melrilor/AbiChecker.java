package app.melrilor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import androidx.annotation.RequiresApi;

import app.platform.BuildVersion;
import app.util.Logger;
import app.util2.AppUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Decides whether an APK, a split bundle or an installed app can run on a device without 64-bit
 * ABIs. When is64 is true, every check passes at once.
 */
public class AbiChecker {

    /**
     * Split APK paths carry their ABI in the name. Any armeabi or x86 split counts as 32-bit
     * support.
     */
    private static boolean supportABI32(String[] splitSourceDirs) {
        for (String str : splitSourceDirs) {
            if (str.contains(".armeabi") || str.contains(".x86.")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isApkCanInstall(String filePath, boolean is64) {
        if (is64) {
            return true;
        }
        if (Logger.debugEnabled) {
            Logger.debug("TAG", "verifyApkWhenReceivedFinished isApkCanInstall start:" + filePath);
        }

        boolean support32 = getSupport32Api(filePath);

        if (Logger.debugEnabled) {
            Logger.debug("TAG", "verifyApkWhenReceivedFinished isApkCanInstall support32:" + support32);
        }
        return support32;
    }


    public static boolean isBundleApkCanInstall(String filePath,
                                                boolean is64) {
        if (is64) {
            return true;
        }
        if (Logger.debugEnabled) {
            Logger.debug("TAG", "verifyApkWhenReceivedFinished isBundleApkCanInstall start:" + filePath);
        }

        boolean support32 = getBundleSupport32Api(filePath);

        if (Logger.debugEnabled) {
            Logger.debug("TAG", "verifyApkWhenReceivedFinished isBundleApkCanInstall support32:" + support32);
        }
        return support32;
    }


    /**
     * filePath is a directory holding the bundle's split files. A missing directory returns false,
     * while a directory with no ABI split returns true.
     */
    public static boolean getBundleSupport32Api(String filePath) {
        try {
            File filePathFile = new File(filePath);
            if (!filePathFile.exists()) {
                return false;
            }
            String[] filearray = filePathFile.list(new FilenameFilter() {
                @Override
                public boolean accept(File file, String filename) {
                    return (filename.contains(".arm64_v8a") ||
                            filename.contains(".armeabi") ||
                            filename.contains(".x86"));
                }
            });
            if (filearray == null || filearray.length == 0) {
                return true;
            }
            for (String str : filearray) {
                // The trailing dot keeps ".x86_64" splits from counting as 32-bit.
                if (str.contains(".armeabi") || str.contains(".x86.")) {
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }
        // Also reached on any error, which then reports no 32-bit support.
        return false;
    }

    public static boolean getSupport32Api(String filePath) {
        boolean support32 = false;
        try (ZipFile zipFile = new ZipFile(filePath)) {
            // An APK with no "lib/" entry has no native code, so it installs on any ABI.
            if (!hasEntryWithPrefix(zipFile, "lib/")) {
                return true;
            }
            if (hasEntryWithPrefix(zipFile, "lib/armeabi-v7a/")) {
                return true;
            }
            if (hasEntryWithPrefix(zipFile, "lib/armeabi/")) {
                return true;
            }
            // arm64-only or x86_64-only libraries end here as false, as does any error opening the
            // file, such as a file that is not a zip.
            support32 = hasEntryWithPrefix(zipFile, "lib/x86/");
        } catch (Throwable ignored) {
        }

        return support32;
    }

    private static boolean hasEntryWithPrefix(ZipFile zipFile, String prefix) {
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            if (entries.nextElement().getName().startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same check as Abi64Check.is64. The one-argument overloads use Abi64Check.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean is64() {
        if (!BuildVersion.isAndroid5()) {
            return false;
        } else {
            return Build.SUPPORTED_64_BIT_ABIS.length > 0;
        }
    }

    public static boolean isApkCanInstall(String filePath) {
        return isApkCanInstall(filePath, Abi64Check.is64());
    }

    public static boolean isAppSupportGaveABI(Context context, String packagename, boolean is64) {
        if (is64)
            return true;
        if (Logger.debugEnabled) {
            Logger.debug("TAG", "isBundleAppSupport32 isBundleAppSupport32 start:" + packagename);
        }
        boolean support32 = false;
        PackageInfo packageInfo = AppUtils.getPackageInfo(context.getPackageManager(), packagename);
        // splitSourceDirs and 64-bit ABI lists exist only from API 21. Older devices are always
        // treated as supported.
        if (BuildVersion.isAndroid5()) {
            if (packageInfo != null) {
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                String[] splitSourceDirs = applicationInfo.splitSourceDirs;
                // Without splits the base APK's lib entries are scanned. With splits, only the
                // split file names are checked. An unknown package on API 21+ returns false.
                if (splitSourceDirs == null || splitSourceDirs.length == 0) {
                    support32 = getSupport32Api(applicationInfo.sourceDir);
                } else {
                    support32 = supportABI32(splitSourceDirs);
                }
            }
        } else {
            support32 = true;
        }
        return support32;
    }

    public static boolean isBundleApkCanInstall(String filePath) {
        return isBundleApkCanInstall(filePath, Abi64Check.is64());
    }
}
