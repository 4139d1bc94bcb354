package app.platform;

import android.os.Build;

public class BuildVersion {

    public static boolean hasKitkat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isAndroid18() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isAndroid5() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Same result as isOverAndroidQ. No target SDK check is done here.
     */
    public static boolean isAndroidQAndTargetQ() {
        return isOverAndroidQ();
    }

    /**
     * True only on builds below API 29 whose release string is "Q".
     */
    public static boolean isAndroidQPreview() {
        return !BuildVersion.isOverAndroidQ() && "Q".equalsIgnoreCase(Build.VERSION.RELEASE);
    }

    public static boolean isBelowAndroidQ() {
        // This excludes those previews, so it is not simply the negation of isOverAndroidQ.
        return Build.VERSION.SDK_INT < 29 && !"Q".equalsIgnoreCase(Build.VERSION.RELEASE);
    }

    public static boolean isKitkat() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
    }

    public static boolean isOverAndroidN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isOverAndroidO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isOverAndroidP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isOverAndroidQ() {
        // API level 29 is Android Q.
        return Build.VERSION.SDK_INT >= 29;
    }

}
