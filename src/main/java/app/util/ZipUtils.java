/*
 * Byte utilities: in-memory gzip and gunzip, extraction of a zip file into a directory, and an APK
 * scan for native library ABIs. is64 reports the bitness of the running process. unzip relies on
 * copy for each entry and on isInsideDir to keep every written file under the target directory.
 * Most I/O errors are printed and swallowed rather than thrown; the gzip methods rethrow them.
 */
package app.util;

import android.os.Build;

import app.media.FileStorage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipUtils {


    /**
     * 复制方法，返回复制的字节数
     */
    private static int copy(InputStream input, OutputStream output) {
        // Both streams are closed before returning, including the caller's, and I/O errors are
        // only printed, so the count is the number of bytes copied before any failure.
        byte[] buffer = new byte[1024 * 8];
        BufferedInputStream in = new BufferedInputStream(input, 1024 * 8);
        BufferedOutputStream out = new BufferedOutputStream(output, 1024 * 8);
        int count = 0, n = 0;
        try {
            while ((n = in.read(buffer, 0, 1024 * 8)) != -1) {
                out.write(buffer, 0, n);
                count += n;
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
        return count;
    }

    /**
     * Reports whether the archive holds 32-bit ("32") or 64-bit ("64") native libraries; both keys
     * start false and stay false if the file can't be read.
     */
    public static Map<String, Boolean> getSupportApi(String apkPath) {
        Map<String, Boolean> mapApi = new HashMap<String, Boolean>();
        mapApi.put("32", false);
        mapApi.put("64", false);
        ZipInputStream inZip = null;
        try {
            inZip = new ZipInputStream(new FileInputStream(apkPath));
            ZipEntry zipEntry;
            String szName;
            boolean libDirFound = false;
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                if (Logger.debugEnabled) {
                    Logger.debug("TAG", "getName:" + szName + ",hasLib=" + libDirFound);
                }
                // Counting starts at the first entry under "lib/". An archive without
                // such entries reports false for both.
                if (libDirFound == false) {
                    if (szName.startsWith("lib/")) {
                        libDirFound = true;
                    }
                }
                if (libDirFound) {
                    // armeabi also matches armeabi-v7a; lib/x86 entries match none of these and
                    // are passed over. Example: lib/arm64-v8a/a.so, lib/armeabi-v7a/b.so, res/x
                    // sets both keys to true and stops at res/x, so lib entries placed after other
                    // entries are never seen.
                    if (szName.startsWith("lib/armeabi")) {
                        mapApi.put("32", true);
                    } else if (szName.startsWith("lib/arm64")) {
                        mapApi.put("64", true);
                    } else if (szName.startsWith("lib/x86_64")) {
                        mapApi.put("64", true);
                    } else if (!szName.startsWith("lib")) {
                        // lib 目录之后的条目不再检查
                        break;
                    }
                }
                inZip.closeEntry();
            }
        } catch (Exception e) {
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
        return mapApi;
    }

    /**
     * 压缩gzip
     */
    public static byte[] gzip(byte[] bytes) throws IOException {
        byte[] arr = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(bytes.length);

        GZIPOutputStream gos = null;
        try {
            gos = new GZIPOutputStream(baos);
            gos.write(bytes, 0, bytes.length);
            // finish writes the gzip trailer before the bytes are taken; without it the result
            // would be cut short.
            gos.finish();
            baos.flush();
            arr = baos.toByteArray();
        } catch (Throwable e) {
            throw e;
        } finally {
            if (gos != null) {
                // Closing the gzip stream also closes baos; closing a ByteArrayOutputStream again
                // has no effect.
                gos.close();
            }
            baos.close();
        }
        return arr;
    }

    /**
     * On API 23 and later this asks the runtime about the current process, so a 32-bit app on a
     * 64-bit device gets false. Older versions look for "64" in os.arch, as in aarch64 or x86_64.
     */
    public static boolean is64() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return android.os.Process.is64Bit();
        } else {
            String arch = System.getProperty("os.arch");
            if (arch != null && arch.contains("64")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 解压Gzip
     */
    public static byte[] unGzip(byte[] bytes) throws IOException {

        GZIPInputStream gunzip = null;
        ByteArrayOutputStream baos = null;
        try {
            // Input without a gzip header throws an IOException here, and truncated data fails
            // later in read; both reach the caller.
            gunzip = new GZIPInputStream(new ByteArrayInputStream(bytes));
            baos = new ByteArrayOutputStream(bytes.length);
            byte[] buffer = new byte[2048];
            int offset = -1;
            while ((offset = gunzip.read(buffer)) != -1) {
                baos.write(buffer, 0, offset);
            }
            // finally still runs after this return and closes both streams.
            return baos.toByteArray();
        } catch (Throwable e) {
            throw e;
        } finally {
            if (baos != null) {
                baos.flush();
                baos.close();
            }
            if (gunzip != null) {
                gunzip.close();
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks. The trailing separator stops a base of /out from
     * accepting a sibling such as /outside/a.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix);
    }

    /**
     * 解压Zip对象，总是返回0
     */
    public static long unzip(File zipFile, File outFile) {
        InputStream is = null;
        ZipFile zipFileReader = null;
        OutputStream out = null;
        try {
            zipFileReader = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> files = zipFileReader.entries();
            ZipEntry entry;
            while (files.hasMoreElements()) {
                entry = files.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                File file = new File(outFile, entry.getName());
                // Entries whose names lead outside outFile, such as ../a, are skipped without
                // notice.
                if (!isInsideDir(outFile, file)) {
                    continue;
                }
                out = FileStorage.getInstance().createAndOpenFileAbsolutePathIfNotExist(file.getAbsolutePath()).getOutputStream();
                is = zipFileReader.getInputStream(entry);
                copy(is, out);

                out.close();
            }
            // Errors are printed and also yield 0, so callers can't tell them from success. An
            // error partway through leaves the files already extracted in place.
            return 0L;
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipFileReader != null) {
                    zipFileReader.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0L;
    }
}
