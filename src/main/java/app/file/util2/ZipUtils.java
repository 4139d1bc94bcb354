/*
 * Holds byte and archive helpers: gzip and unGzip wrap whole byte arrays in memory, and
 * getSupportApi scans a zip's lib/ entries to report 32-bit and 64-bit support. Failures are
 * handled differently: copy and getSupportApi print the error and return what they have, while
 * gzip and unGzip throw.
 */
package app.file.util2;

import app.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * Copies in 8192-byte blocks and returns the number of bytes copied. It closes both streams,
     * including the caller's. An IOException is printed rather than thrown, so the count then
     * covers only the bytes copied before the failure.
     */
    private static int copy(InputStream inputSm, OutputStream outputStream) {

        int countSum = 0;
        int bufferSize = 8192;
        byte[] buffer = new byte[bufferSize];
        BufferedInputStream in = new BufferedInputStream(inputSm, bufferSize);
        BufferedOutputStream out = new BufferedOutputStream(outputStream, bufferSize);

        try {
            int c;
            while ((c = in.read(buffer, 0, bufferSize)) != -1) {
                out.write(buffer, 0, c);
                countSum += c;
            }
            out.flush();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return countSum;
    }

    /**
     * 根据 lib 目录下的条目判断支持的 32/64 位架构
     *
     * @param zipPath 文件的绝对路径
     */
    public static Map<String, Boolean> getSupportApi(String zipPath) {
        // Both flags start false, so an archive with no matching lib entries, or one that cannot
        // be read, reports neither architecture.
        Map<String, Boolean> result = new HashMap<>();
        result.put("32", false);
        result.put("64", false);
        ZipInputStream inZip = null;

        try {
            inZip = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry zipEntry;
            String szName;
            boolean libMark = false;

            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                if (Logger.isDebug) {
                    Logger.debug("TAG", "getName:" + szName + ",hasLib=" + libMark);
                }
                // Scanning starts at the first entry under lib/. Entries before it are read past
                // without being checked.
                if (!libMark && szName.startsWith("lib/")) {
                    libMark = true;
                }
                if (libMark) {
                    // The armeabi prefix matches every entry name that begins with it. An x86_64
                    // entry marks 64-bit, while other x86 entries mark nothing.
                    if (szName.startsWith("lib/armeabi")) {
                        result.put("32", true);
                    } else if (szName.startsWith("lib/arm64") || szName.startsWith("lib/x86_64")) {
                        result.put("64", true);
                    } else if (!szName.startsWith("lib")) {
                        break;
                    }
                }
                inZip.closeEntry();
            }
        } catch (Exception e) {
            // Any flags set before an exception are still returned.
            e.printStackTrace();
        } finally {
            if (inZip != null) {
                try {
                    inZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 压缩数据
     */
    public static byte[] gzip(byte[] data) throws IOException {
        byte[] b = null;
        // data.length is only the starting buffer capacity; the stream grows as needed. A null
        // data array throws here.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(bos);
            gzip.write(data, 0, data.length);
            // finish writes the gzip trailer; it must run before toByteArray, or the returned
            // bytes would be cut short.
            gzip.finish();
            bos.flush();
            b = bos.toByteArray();
        } finally {
            if (gzip != null) {
                gzip.close();
            }
            bos.close();
        }

        return b;

    }

    /**
     * 解压数据
     */
    public static byte[] unGzip(byte[] data) throws IOException {
        byte[] b = null;
        ByteArrayOutputStream bos = null;
        GZIPInputStream gzip = null;
        try {
            gzip = new GZIPInputStream(new ByteArrayInputStream(data));
            // The output buffer starts at the compressed length and grows as the decompressed data
            // is written.
            bos = new ByteArrayOutputStream(data.length);
            byte[] buf = new byte[2048];
            int len = 0;
            // Reads until -1, so the whole decompressed content is collected; malformed input
            // throws an IOException to the caller.
            while ((len = gzip.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            b = bos.toByteArray();
        } finally {
            if (bos != null) {
                bos.flush();
                bos.close();
            }
            if (gzip != null) {
                gzip.close();
            }
        }
        return b;
    }
}
