/*
 * Thin wrapper over android.util.Log in which every output method does nothing unless the static
 * debugEnabled flag is set. The short-named methods delegate to the long-named ones.
 */
package app.util;

import android.util.Log;

/** @noinspection ALL*/
public class Logger {

    /**
     * Defaults to false, so nothing is logged until some code sets it.
     */
    public static boolean debugEnabled;
    public static boolean traceEnabled;

    public static void error(String tag, String msg) {
        if (debugEnabled) {
            Log.e(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    /** Same as debug. */
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    /** Same as error. */
    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    /** Same as errorWithTrace. */
    public static void error(String tag, String msg, Throwable t) {
        errorWithTrace(tag, msg, t);
    }

    public static void printStackTrace(Throwable throwable) {
        if (debugEnabled) {
            throwable.printStackTrace();
        }
    }

    public static void myLongLog(String tag, String str) {
        // Splits into 4000-character pieces: a 9000-character string logs [0,4000), [4000,8000)
        // and [8000,9000); a string of exactly 4000 characters is logged whole.
        if (str.length() > 4000) {
            for (int i = 0; i < str.length(); i += 4000) {
                if (i + 4000 < str.length()) {
                    Logger.debug(tag, str.substring(i, i + 4000));
                } else {
                    Logger.debug(tag, str.substring(i));
                }
            }
        } else {
            Logger.debug(tag, str);
        }
    }

    public static void info(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void infoDefaultTag(String msg) {
        if (debugEnabled) {
            Log.i("tag", msg);
        }
    }

    public static void errorWithTrace(String tag, String message, Throwable e) {
        if (debugEnabled) {
            // error checks debugEnabled again, and the trace goes to standard error through
            // printStackTrace rather than through Log.
            error(tag, message);
            e.printStackTrace();
        }
    }
}
