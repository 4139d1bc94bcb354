/*
 * Converts text to and from URL-safe Base64; decoding reads the bytes as UTF-8 and returns an
 * empty string on any failure, and encoding returns one for null or empty input.
 */
package app.util;

import android.text.TextUtils;
import android.util.Base64;

public class Base64Utils {
    private Base64Utils() {
    }

    public static String decode(String data) {
        try {
            return new String(Base64.decode(data, Base64.URL_SAFE), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
    public static String encode(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        return Base64.encodeToString(data.getBytes(), Base64.URL_SAFE);
    }
}
