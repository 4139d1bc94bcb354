package app.splash.config;

import android.os.Build;

import ad.splash.landing.LandingManager;

public class AdConfig {
    public static Boolean defaultDebugMode = false;
    public static Boolean debugMode = defaultDebugMode;
    public static final Boolean isEmulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("Android");
    public static boolean useHttps = true;
    /**
     * Read once at class load. Consent counts as given unless the stored value is exactly "0";
     * child-directed holds only for "1".
     */
    public static boolean gdprAgreed = !LandingManager.getPersistedString("is_agree_gdpr", "1").equals("0");
    public static boolean childDirected = LandingManager.getPersistedString("child_directed", "0").equals("1");

}
