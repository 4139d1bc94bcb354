package app.crypto;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hex text of digests, and the decryption of ad replies sent with a CT-Encrypt header.
 */
public class CipherUtils {

    /**
     * Lower-case hex, two digits a byte.
     */
    public static String byte2HexStr(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    /**
     * Type "aes": AES/CBC/PKCS5 under the MD5 of pwd, which is the IV too. Any other type, or a
     * body that doesn't decrypt, gives null.
     */
    public static byte[] decryptByType(byte[] data, String pwd, String type) {
        if (!"aes".equalsIgnoreCase(type)) {
            return null;
        }
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(pwd.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
