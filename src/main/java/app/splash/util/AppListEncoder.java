package app.splash.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The ctbf request field: the installed package names, comma-separated, as URL-safe Base64.
 */
public class AppListEncoder {
    public static String encode(List<String> packages) {
        StringBuilder joined = new StringBuilder();
        for (String name : packages) {
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(name);
        }
        return Base64.encodeToString(joined.toString().getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
