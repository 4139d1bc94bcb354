package app.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * Request-side encryption: text is gzipped, then encrypted by AesCipher into its Base64 value.
 */
public class EncryptUtils {

    /**
     * The edata of a request: the UTF-8 text gzipped and encrypted under the key id p_encid.
     */
    public static String zip_encrypt(String data, String p_encid) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(data.getBytes(StandardCharsets.UTF_8));
        }
        return new String(AesCipher.encrypt(bytes.toByteArray(), p_encid), StandardCharsets.US_ASCII);
    }

    /**
     * An error log goes out like a request's edata, under the request key.
     */
    public static String encryptErrorLog(String json) throws Exception {
        return zip_encrypt(json, "Music.1");
    }
}
