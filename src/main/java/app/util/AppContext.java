/*
 * Holds the application Context in a static field. On initialization it records whether legacy
 * external storage applies and sets up AppPreferences; the remaining methods are Android version
 * checks and a matcher for network-error messages. initContext or initContextIfIsNull must run
 * before getInstance or before anything reads storageLegacy, which is false until then.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import app.prefs.AppPreferences;

import java.util.concurrent.atomic.AtomicBoolean;

public class AppContext {

    public static Context context;

    private AppContext() {
    }

    public static Context getInstance() {
        return context;
    }

    public static void initContext(Context context) {
        AppContext.context = context;
        initStorageLegacyFlag();
        initMyAppState();
    }
    /**
     * Initializes only once; a later call with a different context leaves the first one in place.
     */
    public static void initContextIfIsNull(Context context) {
        if(AppContext.context == null) {
            AppContext.context = context;
            initStorageLegacyFlag();
            initMyAppState();
        }
    }

    private static void initMyAppState() {
        // Reached after initStorageLegacyFlag, so initContext(null) still sets the flag before
        // this throws.
        if (context == null) {
            throw new RuntimeException("please invoke method initContext in your Application first");
        }
        AppPreferences.initMySharedPreferences(context);
    }
    public static AtomicBoolean storageLegacy = new AtomicBoolean(false);

    private static void initStorageLegacyFlag(){
        // Short-circuit evaluation keeps Environment.isExternalStorageLegacy, which exists from Q
        // on, from being called on older devices; below Q the flag is always true.
        storageLegacy.set(!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) || Environment.isExternalStorageLegacy());
    }

    public static boolean isAndroidQAndTargetQAndNoStorageLegacy() {
        // True only on Q or later with the legacy flag off.
        return isAndroidQAndTargetQ() && !storageLegacy.get();
    }


    public static boolean isAndroidQAndTargetQ(){
        return isOverAndroidQ();
    }

    /***
     * android version below android Q
     * @return true , version is below android Q
     */
    public static boolean isBelowAndroidQ(){
        // Also false when the release string is "Q", even if SDK_INT reports a lower level.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)&&!("Q".equalsIgnoreCase(Build.VERSION.RELEASE));
    }

    public static boolean isOverAndroidN(){
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N);
    }
    public static boolean isOverAndroidQ(){
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q);
    }
    public static boolean isOverAndroidO() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
    }


    public static boolean isNetworkNetAvailable(String msg) {
        // True only for a non-empty message that contains one of the listed error fragments; null
        // or empty gives false, and the match is case-sensitive.
        return !TextUtils.isEmpty(msg) &&
                (msg != null) &&
                (
                        msg.contains("Server return error. code")
                                || msg.contains("No address associated with hostname")
                                || msg.contains("Software caused connection abort")
                                || msg.contains("Connection reset by peer")
                                || msg.contains("Connection timed out")
                                || msg.contains("unexpected end of stream")
                                || msg.contains("Cannot retry due to connection time")
                                || msg.contains("Handshakefailed")
                                || msg.contains("SSL handshake aborted")
                                || msg.contains("ENOSPC")
                                || msg.contains("Host unreachable")
                );
    }

}
