/*
 * Converts byte arrays to and from lowercase hexadecimal text, two characters per byte, high
 * nibble first.
 */
package app.util;

/**
 * @description Byte 转换 Hex 工具类
 */
public class ByteHexCodec {

    public static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    public static String byte2String(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (byte b : bytes) {
            // Masking before the shift avoids sign extension: byte -1 gives (0xF0)>>>4 = 15 and
            // 0x0F = 15, so "ff".
            sb.append(HEX_DIGITS[(b & 0xF0) >>> 4]).append(HEX_DIGITS[b & 0x0F]);

        }
        return sb.toString();
    }

    public static byte[] string2Byte(String str) {
        int len = str.length() / 2;
        byte[] transformed = new byte[len];
        for (int i = 0; i < len; i++) {
            // For example, "3a" gives 3<<4 | 10 = 58; an odd trailing character is dropped because
            // len rounds down.
            transformed[i] = (byte)((getStrIndex(str.charAt(i * 2)) & 0x0F) << 4 | getStrIndex(str.charAt(i * 2 + 1)) & 0x0F);
        }
        return transformed;
    }

    public static int getStrIndex(char c) {
        return c > '9' ? c - 'a' + 10 : c - '0';
    }
}
