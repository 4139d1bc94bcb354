package app.download.worker;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A tab script is stored XOR-encoded; JsUpdater reads it back through XorInputStream. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XorStreamTest {

    @Test
    public void streamDecodesWhatTheCipherEncodedAcrossReadsOfAnyLength() throws Exception {
        byte[] plain = "function search(q){return q;} // some tab script".getBytes(StandardCharsets.UTF_8);
        byte[] encoded = new XorCipher().xor(plain);

        XorInputStream in = new XorInputStream(new ByteArrayInputStream(encoded));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(in.read());
        byte[] buffer = new byte[7];
        int n;
        while ((n = in.read(buffer, 0, buffer.length)) != -1) {
            out.write(buffer, 0, n);
        }
        assertArrayEquals(plain, out.toByteArray());
    }
}
