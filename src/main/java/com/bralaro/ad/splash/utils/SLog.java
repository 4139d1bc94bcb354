/*
 * Wraps android.util.Log with null checks and a default tag. Most methods write only when
 * AdConfig.defaultDebugMode is true, but debug, error and both info overloads write whatever the
 * flag says. The message methods skip a null message. The dp, ep and ip variants build the text
 * with String.format before passing it on. getLogTag puts TAG in place of a null tag.
 */
package com.bralaro.ad.splash.utils;

import android.util.Log;

import androidx.annotation.Keep;

import app.splash.config.AdConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志工具，部分方法受调试开关控制是否输出日志
 */
@Keep
public class SLog {

    public static void d(String msg) {
        if (AdConfig.defaultDebugMode && msg != null) {
            Log.d(getLogTag(null), msg);
        }
    }

    /**
     * Writes at debug level even when debug mode is off; only a null message is dropped.
     */
    public static void debug(String tag, String msg) {

        if (msg != null) {
            Log.d(getLogTag(tag), msg);
        }
    }

    /**
     * Formats the text and hands it to i, so it is written with Log.i under the default tag; the
     * flag is checked again inside i.
     */
    public static void dp(String format, String... args) {
        if (AdConfig.defaultDebugMode) {
            i(String.format(format, args));
        }
    }

    public static void e(String msg) {
        if (AdConfig.defaultDebugMode && msg != null) {
            Log.e(getLogTag(null), msg);
        }
    }

    public static void ep(String format, String... args) {
        if (AdConfig.defaultDebugMode) {
            e(String.format(format, args));
        }
    }

    /**
     * Always-on error output, unlike e(String, String), which the debug flag gates.
     */
    public static void error(String tag, String msg) {
        if (msg != null) {
            Log.e(getLogTag(tag), msg);
        }
    }

    /**
     * Prints the throwable's stack trace, with any causes, into an in-memory string. A null
     * throwable yields an empty string.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        // Flushes so any text held in the PrintWriter reaches the StringWriter before it is read.
        pw.flush();
        return sw.toString();
    }

    public static void i(String msg) {
        if (AdConfig.defaultDebugMode && msg != null) {
            Log.i(getLogTag(null), msg);
        }
    }

    public static void info(String msg) {
        if (msg != null) {
            Log.i(getLogTag(null), msg);
        }
    }

    public static void ip(String format, String... args) {
        if (AdConfig.defaultDebugMode) {
            i(String.format(format, args));
        }
    }

    /**
     * Prints through printStackTrace instead of Log, so no tag is attached.
     */
    public static void w(Exception e) {
        if (AdConfig.defaultDebugMode && e != null) {
            e.printStackTrace();
        }
    }

    public static void info(String tag, String msg) {

        if (msg != null) {
            Log.i(getLogTag(tag), msg);
        }
    }

    public static void d(String tag, String msg) {

        if (AdConfig.defaultDebugMode && msg != null) {
            Log.d(getLogTag(tag), msg);
        }
    }

    public static void e(String tag, String msg) {

        if (AdConfig.defaultDebugMode && msg != null) {
            Log.e(getLogTag(tag), msg);
        }
    }

    public static void i(String tag, String msg) {

        if (AdConfig.defaultDebugMode && msg != null) {
            Log.i(getLogTag(tag), msg);
        }
    }

    public static void w(String msg) {
        if (AdConfig.defaultDebugMode && msg != null) {
            Log.w(getLogTag(null), msg);
        }
    }

    /**
     * Unlike w(Exception), sends the rendered trace through Log.e under the default tag.
     */
    public static void e(Throwable e) {

        if (AdConfig.defaultDebugMode && e != null) {
            String message = getStackTraceString(e);
            Log.e(getLogTag(null), message);
        }
    }

    public static void w(String tag, String msg) {

        if (AdConfig.defaultDebugMode && msg != null) {
            Log.w(getLogTag(tag), msg);
        }
    }

    public static void w(String tag,
                         String msg, Throwable tr) {
        // Only msg is checked for null; tr is passed to Log as given.
        if (AdConfig.defaultDebugMode && msg != null) {
            Log.w(getLogTag(tag), msg, tr);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (AdConfig.defaultDebugMode && msg != null) {
            Log.e(getLogTag(tag), msg, tr);
        }
    }

    /**
     * Only null falls back to TAG; an empty tag is used as it is.
     */
    public static String getLogTag(String tag) {
        return tag == null ? TAG : tag;
    }
    public static final String TAG = "PA_v4.4.0_bgout_s";

}
