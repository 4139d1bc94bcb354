package app.melrilor;

import android.os.Build;

import app.platform.BuildVersion;

public class Abi64Check {

    /**
     * SUPPORTED_64_BIT_ABIS exists only from API 21, so older devices count as 32-bit.
     */
    public static boolean is64() {
        if (!BuildVersion.isAndroid5()) {
            return false;
        } else {
            return Build.SUPPORTED_64_BIT_ABIS.length > 0;
        }
    }
}
