/*
 * Wraps a stream and XORs each byte read with a XorCipher, built from the given key or from the
 * cipher's built-in default key. The key position advances by the number of bytes actually
 * returned, so the output does not depend on how reads are sized. skip advances it the same way.
 * Other calls, including close, go straight to the wrapped stream.
 */
package app.download.worker;

import java.io.IOException;
import java.io.InputStream;

public class XorInputStream extends InputStream {
    public XorCipher cipher;
    public InputStream stream;

    public XorInputStream(InputStream stream) {
        this.cipher = new XorCipher();
        this.stream = stream;
    }

    public XorInputStream(String key, InputStream stream) {
        this.cipher = new XorCipher(key);
        this.stream = stream;
    }

    @Override
    public int available() throws IOException {
        return stream.available();
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }

    @Override
    public void mark(int readlimit) {
        stream.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    @Override
    public int read() throws IOException {
        int value = stream.read();
        // keep the end-of-stream marker intact
        if (value == -1) {
            return -1;
        }
        // Masked to 0..255 so a transformed byte can never look like the -1 end marker.
        return cipher.xor(value) & 0xFF;
    }

    @Override
    public int read(byte[] b) throws IOException {
        // At end of stream n is -1, the loop does not run, and -1 is returned.
        int n = stream.read(b);
        for (int i = 0; i < n; i++) {
            // Only the n bytes actually filled are transformed, so unread buffer space is not
            // touched and the key position stays in step with the stream.
            b[i] = (byte) cipher.xor(b[i]);
        }
        return n;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = stream.read(b, off, len);
        for (int i = 0; i < n; i++) {
            // Same as above, starting at off within the buffer.
            b[off + i] = (byte) cipher.xor(b[off + i]);
        }
        return n;
    }

    @Override
    public void reset() throws IOException {
        stream.reset();
    }

    /**
     * mark and reset pass through without moving the key position. Bytes read afterwards meet a
     * different key byte than on a straight read.
     */
    @Override
    public long skip(long n) throws IOException {
        long skipped = stream.skip(n);
        for (long i = 0; i < skipped; i++) {
            // XOR with 0 only advances the key position, one step for each byte skipped.
            cipher.xor(0);
        }
        return skipped;
    }
}
