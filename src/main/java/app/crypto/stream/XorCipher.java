/*
 * Applies a repeating key byte by byte with XOR. The position in the key is kept between calls, so
 * successive calls continue one running keystream.
 */
package app.crypto.stream;

import java.nio.charset.Charset;

/**
 * 数据用密钥进行重复地异或操作，可达到简单加密效果
 */
public class XorCipher {
    public byte[] key;
    /**
     * Next key byte to use. Every xor overload advances it, so one instance must process the data
     * in order, from the start.
     */
    public int keyIndex = 0;

    public XorCipher() {
        this("3.14159265358979");
    }

    public XorCipher(String keyText) {
        // An empty keyText leaves key with no bytes, and the first xor call then throws when it
        // indexes key.
        key = keyText.getBytes(Charset.forName("utf-8"));
    }

    private void increaseIndex() {
        // Wraps the index at the key length. With a 3-byte key the index goes 0, 1, 2, 0.
        keyIndex = (keyIndex + 1) % key.length;
    }

    /**
     * 处理单个字节
     */
    public int xor(int b) {
        b = b ^ key[keyIndex];
        increaseIndex();
        return b;
    }

    /**
     * 对字节数组处理的简便方法
     */
    public byte[] xor(byte[] a) {
        byte[] b = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            b[i] = (byte) xor(a[i]);
        }
        return b;
    }

    /**
     * 对字节数组处理的简便方法，返回的字节长度为 length
     * @param offset 起始位置
     * @param length 处理的字节数
     */
    public byte[] xor(byte[] a, int offset, int length) {
        // offset + length must not exceed a.length. Only length bytes are processed, so the key
        // advances by exactly length positions.
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) {
            b[i] = (byte) xor(a[i + offset]);
        }
        return b;
    }
}
