/*
 * Repeating-key XOR over bytes. Each call uses the next key byte and advances index, wrapping at
 * the key length, so one instance keeps its place across calls. Running the same bytes through
 * again from the same position restores them.
 */
package app.download.worker;

import java.nio.charset.Charset;

public class XorCipher {
    public byte[] key;
    /**
     * Next key byte to use. It is shared by all xor overloads and never reset by this class.
     */
    public int index = 0;

    public XorCipher(String key) {
        this.key = key.getBytes(Charset.forName("utf-8"));
    }

    public XorCipher() {
        key = "3.14159265358979".getBytes(Charset.forName("utf-8"));
    }

    /**
     * Only the low 8 bits are meaningful to callers, who cast the result to byte or mask it.
     */
    public int xor(int value) {
        byte e = key[index];
        index = (index + 1) % key.length;
        return value ^ e;
    }

    public byte[] xor(byte[] buffer) {
        // The array overloads return new arrays and leave the input unchanged.
        byte[] res = new byte[buffer.length];
        for (int i = 0; i < buffer.length; i++) {
            res[i] = (byte) xor(buffer[i]);
        }
        return res;
    }

    public byte[] xor(byte[] buffer, int off, int len) {
        byte[] res = new byte[len];
        for (int i = 0; i < len; i++) {
            res[i] = (byte) xor(buffer[off + i]);
        }
        return res;
    }

}
