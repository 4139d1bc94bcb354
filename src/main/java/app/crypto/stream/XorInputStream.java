/*
 * Wraps another stream and XORs each byte it reads with the cipher's running key position.
 * Available, close, mark, markSupported and reset are passed straight to the source. Skip advances
 * the key by the number of bytes skipped, so later reads stay aligned.
 */
package app.crypto.stream;

import java.io.IOException;
import java.io.InputStream;

/**
 * 对读取到的数据进行简单异或在返回，因此写入时要注意先进行异或
 */
public class XorInputStream extends InputStream {

    public XorCipher cipher;
    public InputStream source;

    public XorInputStream(InputStream in) {
        cipher = new XorCipher();
        source = in;
    }

    public XorInputStream(String keyText, InputStream in) {
        cipher = new XorCipher(keyText);
        source = in;
    }

    @Override
    public int available() throws IOException {
        return source.available();
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    @Override
    public void mark(int readlimit) {
        source.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return source.markSupported();
    }

    @Override
    public int read() throws IOException {
        int b = source.read();
        // 流结束时直接返回 -1，不做异或
        if (b == -1) {
            return -1;
        }
        // The key byte is sign-extended, so the XOR can be negative. Masking restores 0..255, so a
        // data byte is never mistaken for -1. For example, 0x41 with key byte 0x80 gives -63,
        // which the mask turns into 193.
        return cipher.xor(b) & 0xFF;
    }

    @Override
    public int read(byte[] buf) throws IOException {
        int len = source.read(buf);
        // At end of stream len is -1, so the loop does not run and the key does not advance. Only
        // the bytes actually read consume key positions.
        for (int i = 0; i < len; i++) {
            buf[i] = (byte) cipher.xor(buf[i]);
        }
        return len;
    }

    @Override
    public int read(byte[] buf, int offset, int length) throws IOException {
        int len = source.read(buf, offset, length);
        for (int i = 0; i < len; i++) {
            // Only the region from offset to offset + len is transformed; bytes outside it stay as
            // they are.
            buf[i + offset] = (byte) cipher.xor(buf[i + offset]);
        }
        return len;
    }

    @Override
    public void reset() throws IOException {
        source.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long skipped = source.skip(byteCount);
        // Each skipped byte still uses up one key position, so the next read lines up with its
        // place in the source.
        for (long i = 0; i < skipped; i++) {
            cipher.xor(0);
        }
        return skipped;
    }

}
