/*
 * Defines error codes as three-digit string constants, most of them paired with a shared PAError
 * instance that carries a short message. Both kinds are plain public statics, so callers can
 * compare a received code against the ERR_CODE_ strings or pass the ready-made instances around.
 * toString joins code and message into a single label for logging.
 */
package com.bralaro.ad.splash;

import androidx.annotation.Keep;

/**
 * error code define for each error type
 */
@Keep
public class PAError {
    // for error track
    public static final String ERR_CODE_TRACK = "001";
    /**
     * Each instance reuses its own code string, so ERR_TRACK.getCode() equals ERR_CODE_TRACK, and
     * the same holds for every other pair declared here.
     */
    public static final PAError ERR_TRACK = new PAError(ERR_CODE_TRACK, "Track Exception");
    // for param error
    public static final String ERR_CODE_INVALID_INPUT = "002";
    public static final PAError ERR_INVALID_INPUT = new PAError(ERR_CODE_INVALID_INPUT, "Invalid Parameter");
    // for network error
    public static final String ERR_CODE_NETWORK = "003";
    public static final PAError ERR_NETWORK = new PAError(ERR_CODE_NETWORK, "Nerwork Error");
    // for RealTime API
    public static final String ERR_CODE_REAL_API = "004";
    public static final PAError ERR_REAL_API = new PAError(ERR_CODE_REAL_API, "AdServer Error");
    // for data error
    public static final String ERR_CODE_INVALID_DATA = "005";
    public static final PAError ERR_INVALID_DATA = new PAError(ERR_CODE_INVALID_DATA, "Invalid Data");
    // for render fail
    public static final String ERR_CODE_RENDER_FAIL = "006";
    public static final PAError ERR_RENDER_FAIL = new PAError(ERR_CODE_RENDER_FAIL, "AdRender Failed");
    // for landing url error
    public static final String ERR_CODE_LANDING_URL = "007";
    public static final PAError ERR_LANDING_URL = new PAError(ERR_CODE_LANDING_URL, "Landing Failed");
    // for deep link url error
    public static final String ERR_CODE_DL_URL = "008";
    public static final PAError ERR_DL_URL = new PAError(ERR_CODE_DL_URL, "Deep-Link Exception");
    // for deep link jump error
    public static final String ERR_CODE_DL_URL_JUMP = "009";
    public static final PAError ERR_DL_URL_JUMP = new PAError(ERR_CODE_DL_URL_JUMP, "Deep-Link Jump Exception");
    // for apk download url error
    public static final String ERR_CODE_APK_DOWNLOAD_URL = "010";
    public static final PAError ERR_APK_DOWNLOAD_URL = new PAError(ERR_CODE_APK_DOWNLOAD_URL, "DDL Download Exception");
    // for apk install fail
    public static final String ERR_CODE_APK_INSTALL = "011";
    public static final PAError ERR_APK_INSTALL = new PAError(ERR_CODE_APK_INSTALL, "Package Add Failed");
    // for video load
    public static final String ERR_CODE_VIDEO_LOAD = "012";
    public static final PAError ERR_VIDEO_LOAD = new PAError(ERR_CODE_VIDEO_LOAD, "Load Video Exception");
    // for page load
    public static final String ERR_CODE_PAGE_LOAD = "013";
    public static final PAError ERR_PAGE_LOAD = new PAError(ERR_CODE_PAGE_LOAD, "Load Page Exception");
    // for jar update error
    public static final String ERR_CODE_JAR_UPDATE_VERSION = "014";
    public static final PAError ERR_JAR_UPDATE_VERSION = new PAError(ERR_CODE_JAR_UPDATE_VERSION, "Update Jar Exception");
    // for gaid error
    public static final String ERR_CODE_GET_GAID = "015";
    public static final PAError ERR_GET_GAID = new PAError(ERR_CODE_GET_GAID, "No Google Play Service");
    // for get ad config
    public static final String ERR_CODE_GET_AD_CONFIG = "016";
    public static final PAError ERR_GET_AD_CONFIG = new PAError(ERR_CODE_GET_AD_CONFIG, "Load Config Failed");
    // for interstitial no ad
    public static final String ERR_CODE_INTERSTITIAL_SHOW_NO_AD = "017";
    public static final PAError ERR_INTERSTITIAL_SHOW_NO_AD = new PAError(ERR_CODE_INTERSTITIAL_SHOW_NO_AD, "Unavailable Interstitial Ad");
    // for slot closed
    public static final String ERR_CODE_SLOT_CLOSED = "018";
    public static final PAError ERR_SLOT_CLOSED = new PAError(ERR_CODE_SLOT_CLOSED, "SlotID Closed");
    // for slot tp
    public static final String ERR_CODE_SLOT_TP_NULL = "019";
    public static final PAError ERR_SLOT_TP_NULL = new PAError(ERR_CODE_SLOT_TP_NULL, "SlotID not exit in Config");
    // for video
    public static final String ERR_CODE_VIDEO = "022";
    // init error
    public static final String ERR_CODE_INIT = "024";
    /**
     * The message tells the caller to run the initialize function first, so this error marks calls
     * made before setup.
     */
    public static final PAError ERR_INIT = new PAError(ERR_CODE_INIT, "No initialization, please call the initialize function.");
    // other error
    public static final String ERR_CODE_OTHEHR = "000";
    /**
     * Code 000 with the message Unknown Error is the general fallback for cases no other code
     * covers.
     */
    public static final PAError ERR_OTHEHR = new PAError(ERR_CODE_OTHEHR, "Unknown Error");
    /**
     * Both fields are public, so they can be read directly as well as through getCode and getMsg.
     */
    public String code;
    public String msg;


    /**
     * Stores both values exactly as given, with no checks, so new instances may carry codes
     * outside the constants above, or null.
     */
    public PAError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // Builds the label as ERR_, then the code, an underscore and the message; ERR_TRACK prints
        // as ERR_001_Track Exception, and a null message prints as the word null.
        return "ERR_" + code + "_" + msg;
    }
}
