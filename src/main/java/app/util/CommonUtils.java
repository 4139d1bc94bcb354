/*
 * Stateless formatting and parsing helpers; only the two-digit number format is shared, and only
 * by the duration methods.
 */
package app.util;

import android.text.TextUtils;
import android.text.format.Formatter;

import java.text.DecimalFormat;

public class CommonUtils {
    /**
     * Adds one line per stack frame after the throwable's own text and stops right after the first
     * frame whose file name equals limit; with a null limit, frames lacking a file name also
     * match.
     */
    public static String exception2String(Throwable t, String limit) {
        StringBuilder sb = new StringBuilder();
        sb.append(t.toString());

        for (StackTraceElement trace : t.getStackTrace()) {
            sb.append("\n");
            sb.append(trace.toString());

            if (TextUtils.equals(limit, trace.getFileName())) {
                break;
            }
        }

        return sb.toString();
    }
    public static byte[] hexStringToByteArray(final String string) {
        final int length = string.length();
        String tmp = string;
        
        // An odd length gets a leading zero so the pairs line up, e.g. "abc" becomes "0abc",
        // giving bytes 0x0a and 0xbc.
        if ((length & 1) == 1) {
            tmp = "0" + tmp;
        }
        
        final byte[] data = new byte[tmp.length() / 2];

        for (int i = 0; i < tmp.length(); i += 2) {
            data[i / 2] = (byte) ((Character.digit(tmp.charAt(i), 16) << 4)
                                 + Character.digit(tmp.charAt(i + 1), 16));
        }

        return data;
    }

    public static DecimalFormat decimalFormat = new DecimalFormat("00");

    public static String durationMillisToStr(long duration) {
        return durationSecondsToStr(duration / 1000);
    }

    /**
     * Hours are not wrapped at 24 and appear only when non-zero, e.g. 3725 gives "01:02:05" while
     * 125 gives "02:05".
     */
    public static String durationSecondsToStr(long duration) {
        long seconds = (duration % 60);
        long minutes = ((duration / 60) % 60);
        long hours = ((duration / 60) / 60);

        if (hours > 0) {
            return new StringBuilder().append(decimalFormat.format(hours)).append(":").append(decimalFormat.format(minutes))
                   .append(":").append(decimalFormat.format(seconds)).toString();
        } else {
            return new StringBuilder().append(decimalFormat.format(minutes)).append(":").append(decimalFormat.format(seconds))
                   .toString();
        }
    }

    public static String fileSizeToStr(long size) {
        return Formatter.formatFileSize(AppContext.getInstance(), size);
    }

    public static boolean is_alpha(String str) {
        if (str == null) {
            return false;
        } else {
            return str.matches("");
        }
    }
    public static boolean isUrl(String indexUrl) {
        if (TextUtils.isEmpty(indexUrl)) {
            return false;
        }
        indexUrl = indexUrl.trim();
        String regex = "^(http|https)://.+";
        boolean result = indexUrl.matches(regex);
        return result;
    }
}
