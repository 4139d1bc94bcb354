package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The AES of the app's protocol. A key id ("1.0.0" local data, "1.0.1" replies, "Music.1"
 * requests) names one key of the table below. An encrypted value is Base64 text (no line breaks)
 * of: one byte holding the key id's length, the key id, then the AES/CBC/PKCS5 cipher text. The
 * value so carries its version: decryptContainsVersionInfoValue reads the key id from it, while
 * decrypt uses the key id its caller names (such as the p_encid reply header).
 */
public class AesCipher {

    private static final Map<String, String> KEYS = new HashMap<>();

    static {
        KEYS.put("1.0.0", "k7Qm2Xr9Lp4Tz8Wc");
        KEYS.put("1.0.1", "Fv3Nh6Bs1Jd5Yg0R");
        KEYS.put("Music.1", "Ua8Ce2Ko7Mi4Pq9S");
    }

    // The key doubles as the IV. An unknown key id throws NullPointerException.
    private static Cipher cipher(int mode, String keyId) throws Exception {
        byte[] key = KEYS.get(keyId).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return cipher;
    }

    /**
     * Returns the encrypted value as ASCII bytes, so new String(...) of it is safe to store.
     */
    public static byte[] encrypt(byte[] data, String keyId) throws Exception {
        byte[] id = keyId.getBytes(StandardCharsets.UTF_8);
        byte[] body = cipher(Cipher.ENCRYPT_MODE, keyId).doFinal(data);
        byte[] out = new byte[1 + id.length + body.length];
        out[0] = (byte) id.length;
        System.arraycopy(id, 0, out, 1, id.length);
        System.arraycopy(body, 0, out, 1 + id.length, body.length);
        return Base64.encode(out, Base64.NO_WRAP);
    }

    /**
     * Surrounding whitespace and NUL padding of the text are ignored.
     */
    public static byte[] decrypt(byte[] data, String keyId) throws Exception {
        byte[] raw = Base64.decode(new String(data, StandardCharsets.US_ASCII).trim(), Base64.DEFAULT);
        int start = 1 + raw[0];
        return cipher(Cipher.DECRYPT_MODE, keyId).doFinal(raw, start, raw.length - start);
    }

    public static String decryptContainsVersionInfoValue(String value) throws Exception {
        byte[] raw = Base64.decode(value.trim(), Base64.DEFAULT);
        String keyId = new String(raw, 1, raw[0], StandardCharsets.UTF_8);
        return new String(decrypt(value.getBytes(StandardCharsets.US_ASCII), keyId), StandardCharsets.UTF_8);
    }

    /**
     * "ZE1": the text gzipped and encrypted under the request key, as the bytes of a text/plain
     * body. The key id travels inside the value.
     */
    public static byte[] toZE1Bytes(String text) {
        try {
            return EncryptUtils.zip_encrypt(text, "Music.1").getBytes(StandardCharsets.US_ASCII);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
