package app.util;

import android.net.Uri;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digests as 32 lower-case hex characters.
 */
public class Md5Utils {

    /**
     * Digest of the content at the uri (file or content scheme); empty when it cannot be read.
     */
    public static String computeMd5(Uri uri) {
        try (InputStream in = AppContext.getInstance().getContentResolver().openInputStream(uri)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md5.update(buffer, 0, n);
            }
            return ByteHexCodec.byte2String(md5.digest());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Digest of the string's UTF-8 bytes.
     */
    public static String string2MD5(String text) {
        try {
            return ByteHexCodec.byte2String(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }
}
